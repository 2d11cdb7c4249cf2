/*
 * Holds the command names sent to the server, and each value is identical to its field name.
 * FacadeClient.WriteResponseToStream appends the command it receives after the facade name in the
 * request URL. Changing a value therefore changes the endpoint path the server has to match.
 */
package com.misavik.verdnaturaventas.facade;

public class Commands {
	public static final String obtener_consignatarios = "obtener_consignatarios";
	public static final String obtener_agencias = "obtener_agencias";
	/**
	 * Distinct from crear_order below: VentasFacade.CrearOrden sends this one with date, consignee
	 * and agency, while CrearOrder sends crear_order with a whole Order, so the two are not
	 * interchangeable.
	 */
	public static final String crear_orden = "crear_orden";
	public static final String obtener_stock = "obtener_stock";
	public static final String obtener_cliente = "obtener_cliente";
	public static final String obtener_cliente_by_id = "obtener_cliente_by_id";
	/**
	 * Sent by AlmacenFacade.ObtenerTipos under the "almacen" facade, not by VentasFacade.
	 */
	public static final String obtener_tipos = "obtener_tipos";
	public static final String obtener_articulo_ventas = "obtener_articulo_ventas";
	public static final String buscar_articulos = "buscar_articulos";
	public static final String recalcular_precios = "recalcular_precios";
	public static final String modificar_cliente = "modificar_cliente";
	public static final String obtener_vistas = "obtener_vistas";
	/**
	 * Sent by VentasFacade.CrearOrder; see crear_orden above.
	 */
	public static final String crear_order = "crear_order";
	public static final String split_order = "split_order";
	public static final String borrar_order = "borrar_order";
	/**
	 * Sent by VentasFacade.RecuperarOrder, whose name differs from the command, so search usages
	 * by the constant.
	 */
	public static final String recuperar_pedido = "recuperar_pedido";
	public static final String obtener_reinos = "obtener_reinos";
	public static final String obtener_credito_riesgo = "obtener_credito_riesgo";
	public static final String obtener_datos_pasar_banco = "obtener_datos_pasar_banco";
	public static final String finalizar_transaccion = "finalizar_transaccion";
	public static final String obtener_articulos_comprados_ultima_semana = "obtener_articulos_comprados_ultima_semana";
	public static final String buscar_tipos = "buscar_tipos";
	public static final String obtener_pedidos = "obtener_pedidos";
	public static final String registrar_cliente_gcm = "registrar_cliente_gcm";
	public static final String get_version = "get_version";
	public static final String enviar_notificacion = "enviar_notificacion";
	public static final String buscar_clientes = "buscar_clientes";
	public static final String verificar_agencia = "verificar_agencia";
	public static final String obtener_pedidos_realizados = "obtener_pedidos_realizados";
	public static final String obtener_articulo_barcode = "obtener_articulo_barcode";
	/**
	 * Sent by VentasFacade.ObtenerPedidosPendientes; the method name does not match the command.
	 */
	public static final String obtener_orders_activas_cliente = "obtener_orders_activas_cliente";
	public static final String check_movimientos = "check_movimientos";
	public static final String registrar_log = "registrar_log";
	public static final String login = "login";
	public static final String modificar_password = "modificar_password";
	
	/**
	 * Sent by AlmacenFacade.ImprimirTicket, so the server resolves it under the "almacen" facade
	 * path.
	 */
	public static final String imprimir_ticket = "imprimir_ticket";

}
