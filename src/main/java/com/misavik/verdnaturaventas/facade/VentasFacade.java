/*
 * Singleton typed client for the "ventas" facade. Each method hands a Commands constant and its
 * arguments to the inherited Exec or ExecList. Exec results are cast straight to the expected
 * model type. ExecList results are cast to String as raw JSON and parsed here with Gson, a
 * TypeToken and dd/MM/yyyy dates. Arguments are passed positionally, so the argument order in each
 * call is part of the contract with the server.
 */
package com.misavik.verdnaturaventas.facade;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.Consignatario;
import com.misavik.verdnaturaventas.model.Order;
import com.misavik.verdnaturaventas.model.OrderImprimir;
import com.misavik.verdnaturaventas.model.OrderResumen;
import com.misavik.verdnaturaventas.model.ParamsBanco;
import com.misavik.verdnaturaventas.model.TicketRecepcion;
import com.misavik.verdnaturaventas.model.TicketRecepcionLineas;
import com.misavik.verdnaturaventas.model.Tipo;
import com.misavik.verdnaturaventas.model.Vista;

import java.util.List;

public class VentasFacade extends FacadeBase {
	/**
	 * Created once when the class loads; the constructor fixes the facade name that every call
	 * uses.
	 */
	private static VentasFacade INSTANCE = new VentasFacade();
	
	private VentasFacade(){
		this.setFacade("ventas");
	}
	
	public static VentasFacade getInstance(){
		return INSTANCE;
	}
	
	
	/**
	 * The anonymous TypeToken subclass keeps List<Consignatario> at runtime. Without it, Gson
	 * given only List would build maps instead of Consignatario objects.
	 */
	@SuppressWarnings("unchecked")
	public List<Consignatario> ObtenerConsignatarios(int cliente) {
		String json;
		json = (String) ExecList(List.class, Commands.obtener_consignatarios, cliente);
		
		// A new Gson is built per call. Its date format must match the dd/MM/yyyy text the server
		// sends, or date fields fail to parse.
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<Consignatario>) gson.fromJson(json, new TypeToken<List<Consignatario>>(){}.getType());
	}
	
	/**
	 * The date is passed as a String, so the caller must format it before the call.
	 */
	@SuppressWarnings("unchecked")
	public List<Agencia> ObtenerAgencias(String fecha, int consignatario){
		String json;
		json = (String) ExecList(List.class, Commands.obtener_agencias, fecha, consignatario);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<Agencia>) gson.fromJson(json, new TypeToken<List<Agencia>>(){}.getType());
	}
	
	/**
	 * The result of Exec is cast to Order; any other runtime type throws ClassCastException.
	 */
	public Order CrearOrden(String fecha, int consignatario, int agencia){
		return (Order) Exec(Order.class, Commands.crear_orden, fecha, consignatario, agencia);
	}
	
	/**
	 * The argument order is fecha, consignatario, agencia, tipo, cadena; swapping the three ints
	 * would still compile.
	 */
	@SuppressWarnings("unchecked")
	public List<ArticuloVentas> ObtenerStock(String fecha, int consignatario, int agencia, int tipo, String cadena){
		String json;
		json = (String) ExecList(List.class, Commands.obtener_stock, fecha, consignatario, agencia, tipo, cadena);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<ArticuloVentas>) gson.fromJson(json, new TypeToken<List<ArticuloVentas>>(){}.getType());
	}
	
	/**
	 * The user and password go to the server as the two positional arguments of this command.
	 */
	public ClienteVentas ObtenerCliente(String user, String pass){
		return (ClienteVentas) Exec(ClienteVentas.class, Commands.obtener_cliente, user, pass);
	}
	
	public ClienteVentas ObtenerClienteById(int id){
		return (ClienteVentas) Exec(ClienteVentas.class, Commands.obtener_cliente_by_id, id);
	}
	
	/**
	 * The String result of Exec is discarded, so the method returns no value to check.
	 */
	public void ModificarPassword(String antigua, String nueva) {
		Exec(String.class, Commands.modificar_password, antigua, nueva);
	}
	
	/**
	 * The item id is an int here, while ObtenerArticuloBarcode sends a String code in the same
	 * position.
	 */
	public ArticuloVentas ObtenerArticuloVenta(String fecha, int consignatario, int agencia, int tipo, int iid, int wid){
		return (ArticuloVentas) Exec(ArticuloVentas.class, Commands.obtener_articulo_ventas, fecha, consignatario, agencia, tipo, iid, wid);
	}
	
	/**
	 * The recalculated order is the returned object, so callers should use the result.
	 */
	public Order RecalcularPrecios(Order o){
		return (Order) Exec(Order.class, Commands.recalcular_precios, o);
	}
	
	public void ModificarCliente(ClienteVentas cliente){
		Exec(String.class, Commands.modificar_cliente, cliente);
	}
	
	@SuppressWarnings("unchecked")
	public List<ArticuloVentas> BuscarArticulos(String cadena, String fecha, int cid, int aid){
		String json;
		json = (String) ExecList(List.class, Commands.buscar_articulos, cadena, fecha, cid, aid);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<ArticuloVentas>) gson.fromJson(json, new TypeToken<List<ArticuloVentas>>(){}.getType());
	}
	
	/**
	 * The argument order differs from the other lookups, with agencia before consignatario and
	 * fecha fourth. Keep this order when editing.
	 */
	@SuppressWarnings("unchecked")
	public List<Tipo> BuscarTipos(String cadena, int agencia, int consignatario, String fecha, int reino){
		String json;
		json = (String) ExecList(List.class, Commands.buscar_tipos, cadena, agencia, consignatario, fecha, reino);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<Tipo>) gson.fromJson(json, new TypeToken<List<Tipo>>(){}.getType());
	}
	
	/**
	 * The barcode is passed as a String, so leading zeros or letters are kept as given.
	 */
	public ArticuloVentas ObtenerArticuloBarcode(String fecha, int consignatario, int agencia, String iid, int wid){
		return (ArticuloVentas) Exec(ArticuloVentas.class, Commands.obtener_articulo_barcode, fecha, consignatario, agencia, iid, wid);
	}
	
	@SuppressWarnings("unchecked")
	public List<ClienteVentas> BuscarClientes(String cadena){
		String json;
		json = (String) ExecList(List.class, Commands.buscar_clientes, cadena);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<ClienteVentas>) gson.fromJson(json, new TypeToken<List<ClienteVentas>>(){}.getType());
	}
	
	@SuppressWarnings("unchecked")
	public List<Vista> ObtenerVistas(){
		String json;
		json = (String) ExecList(List.class, Commands.obtener_vistas);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<Vista>) gson.fromJson(json, new TypeToken<List<Vista>>(){}.getType());
	}
	
	public Order CrearOrder(Order order){
		return (Order) Exec(Order.class, Commands.crear_order, order);
	}
	
	/**
	 * Sends the whole order and returns the Order that the server builds from it.
	 */
	public Order SplitOrder(Order order){
		return (Order) Exec(Order.class, Commands.split_order, order);
	}
	
	public ClienteVentas ObtenerCreditoRiesgo(ClienteVentas cliente){
		return (ClienteVentas) Exec(ClienteVentas.class, Commands.obtener_credito_riesgo, cliente);
	}
	
	/**
	 * The amount is a double and is serialized as a JSON number.
	 */
	public ParamsBanco ObtenerDatosPasarBanco(double cantidad, String fecha, int cliente){
		return (ParamsBanco) Exec(ParamsBanco.class, Commands.obtener_datos_pasar_banco, cantidad, fecha, cliente);
	}
	
	/**
	 * The status text and the id are sent in that order, and the reply is discarded.
	 */
	public void FinalizarTransaccion(String status, int id){
		Exec(String.class, Commands.finalizar_transaccion, status, id);
	}
	
	@SuppressWarnings("unchecked")
	public List<ArticuloVentas> ObtenerArticulosCompradosUltimaSemana(){		
		String json;
		json = (String) ExecList(List.class, Commands.obtener_articulos_comprados_ultima_semana);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<ArticuloVentas>) gson.fromJson(json, new TypeToken<List<ArticuloVentas>>(){}.getType());
	}
	
	/**
	 * Returns reception tickets rather than Order objects, even though the name refers to orders.
	 */
	@SuppressWarnings("unchecked")
	public List<TicketRecepcion> ObtenerPedidos(int cliente){
		String json;
		json = (String) ExecList(List.class, Commands.obtener_pedidos, cliente);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<TicketRecepcion>) gson.fromJson(json, new TypeToken<List<TicketRecepcion>>(){}.getType());
	}
	
	public String GetVersion(){
		return (String) Exec(String.class, Commands.get_version);
	}
	
	public void RegistrarGCM(int cli, String and) {
		Exec(String.class, Commands.registrar_cliente_gcm, cli, and);
	}
	
	/**
	 * Takes only the OrderResumen summary; a full Order is not needed to delete.
	 */
	public void BorrarOrder(OrderResumen order) {
		Exec(String.class, Commands.borrar_order, order);
	}
	
	public void EnviarNotificacion(){
		Exec(String.class, Commands.enviar_notificacion);
	}
	
	/**
	 * Sends obtener_orders_activas_cliente, so the method name and the command differ.
	 */
	@SuppressWarnings("unchecked")
	public List<OrderResumen> ObtenerPedidosPendientes(int cliente){
		String json;
		json = (String) ExecList(List.class, Commands.obtener_orders_activas_cliente, cliente);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<OrderResumen>) gson.fromJson(json, new TypeToken<List<OrderResumen>>(){}.getType());
	}
	
	/**
	 * Expands a summary into a full Order by way of the recuperar_pedido command.
	 */
	public Order RecuperarOrder(OrderResumen orderResumen) {
		return (Order) Exec(Order.class, Commands.recuperar_pedido, orderResumen);
	}
	
	/**
	 * Exec is asked for a boolean, and its result is unboxed from Boolean on return. A null result
	 * would throw NullPointerException.
	 */
	public boolean VerificarAgencia(int consigna, int agencia, String fecha) {
		return (Boolean) Exec(boolean.class, Commands.verificar_agencia, consigna, agencia, fecha);
	}
	
	/**
	 * Takes no arguments, so the server decides which orders to return.
	 */
	@SuppressWarnings("unchecked")
	public List<OrderImprimir> ObtenerPedidosRealizados(){
		String json;
		json = (String) ExecList(List.class, Commands.obtener_pedidos_realizados);
		
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
		return (List<OrderImprimir>) gson.fromJson(json, new TypeToken<List<OrderImprimir>>(){}.getType());
	}
	
	/**
	 * The whole list is passed as one argument, so it is sent as a JSON array nested inside the
	 * argument array.
	 */
	public void CheckMovimientos(List<TicketRecepcionLineas> movimientos) {
		Exec(String.class, Commands.check_movimientos, movimientos);
	}
}
