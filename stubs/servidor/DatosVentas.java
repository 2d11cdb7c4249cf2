/*
 * Serves the sales commands from in-memory data: cargar reads the JSON file, turns each "{hoy±n}"
 * into an ISO date counted from today and lets Gson fill the fields, and preparar then builds the
 * lookup maps, fills each article from the empty-article template and its type, and links and
 * prices the stored orders before registering each command under its "facade/command" name.
 * ejecutar finds the command, checks the header credentials for every command except the login,
 * and hands over the parsed arguments, which are read by position, with a missing one giving null
 * or 0. The commands share the maps and counters, and both ejecutar and describirPago are
 * synchronized on the instance. Prices add the agency surcharge and VAT, and stock is cut to the
 * agency's quota on the weekdays it serves. Payment data is signed with HMAC-SHA256, and ticket
 * and movement numbers are derived from order ids.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.Consignatario;
import com.misavik.verdnaturaventas.model.Order;
import com.misavik.verdnaturaventas.model.OrderImprimir;
import com.misavik.verdnaturaventas.model.OrderResumen;
import com.misavik.verdnaturaventas.model.OrderRow;
import com.misavik.verdnaturaventas.model.ParamsBanco;
import com.misavik.verdnaturaventas.model.Tarifa;
import com.misavik.verdnaturaventas.model.TicketOrder;
import com.misavik.verdnaturaventas.model.TicketRecepcion;
import com.misavik.verdnaturaventas.model.TicketRecepcionLineas;
import com.misavik.verdnaturaventas.model.Tipo;
import com.misavik.verdnaturaventas.model.Vista;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The data and the commands of the sales server replacement (see ServidorVentas). Everything is
 * read from datos.json and kept in memory, with what the app changes, until the next load.
 */
class DatosVentas {

    static final String FICHERO = "stubs/servidor/datos.json";
    /** Answer of a command that does not exist. */
    static final Object NO_EXISTE = new Object();

    static final Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter ES = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** Dates in datos.json are written "{hoy}", "{hoy-3}", "{hoy+2}": days from today. */
    private static final Pattern HOY = Pattern.compile("\\{hoy([+-]\\d+)?\\}");
    /** ArticuloVentas has no constructor for gson, so its empty fields are given here. */
    private static final String ARTICULO_VACIO = "{\"Article\":\"\",\"foto\":\"\",\"Tipo\":\"\",\"Color\":\"\",\"Categoria\":\"\","
            + "\"Origen\":\"\",\"Productor\":\"\",\"Descripcion\":\"\",\"ReinoNombre\":\"\",\"ArticulosSimilares\":[],"
            + "\"ArticulosComprados\":[],\"tarifas\":[]}";

    static class ErrorUsuario extends RuntimeException {
        final String tipo;

        ErrorUsuario(String mensaje, String tipo) {
            super(mensaje);
            this.tipo = tipo;
        }
    }

    private interface Comando {
        Object ejecutar(JsonArray a, Usuario u);
    }

    private static class Usuario {
        String user;
        String pass;
        ClienteVentas cliente;
        String gcm;
    }

    private static class DatoAgencia {
        transient Agencia agencia;
        /** 1 = Monday ... 7 = Sunday. */
        List<Integer> diasSemana;
        /** Percent added to the tariff prices. */
        double recargo;
        /** Percent of the stock that this agency can carry. */
        int cupo;
        List<Integer> consignatarios;
    }

    private static class Articulo {
        transient ArticuloVentas modelo;
        int stock;
        String barcode;
        List<Integer> similares;
        List<Integer> comprados;
    }

    private static class Transaccion {
        int cliente;
        double cantidad;
        int pedido;
        String estado;
    }

    // What datos.json holds
    private String version;
    private double iva;
    private String claveBanco;
    private Map<Integer, String> reinos;
    private Map<Integer, String> almacenes;
    private List<Usuario> usuarios;
    private List<Vista> vistas;
    private List<JsonObject> agencias;
    private List<Tipo> tipos;
    private List<JsonObject> articulos;
    private List<Order> pedidos;

    // Built from it and changed by the commands
    private transient String urlBanco;
    private transient Map<Integer, Usuario> clientes;
    private transient Map<Integer, Consignatario> consignatarios;
    private transient Map<Integer, DatoAgencia> agenciasPorId;
    private transient Map<Integer, Tipo> tiposPorId;
    private transient Map<Integer, Articulo> articulosPorId;
    private transient Map<Integer, Order> pedidosPorId;
    private transient Map<Integer, Transaccion> transacciones;
    private transient Set<Integer> movimientosMarcados;
    private transient List<String> impresiones;
    private transient int ultimoPedido, ultimaTransaccion;
    private transient Map<String, Comando> comandos;

    static DatosVentas cargar(String urlBanco) throws IOException {
        String texto = new String(Files.readAllBytes(Paths.get(FICHERO)), StandardCharsets.UTF_8);
        Matcher m = HOY.matcher(texto);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long dias = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            m.appendReplacement(sb, LocalDate.now().plusDays(dias).format(ISO));
        }
        m.appendTail(sb);
        DatosVentas d = gson.fromJson(sb.toString(), DatosVentas.class);
        d.urlBanco = urlBanco;
        d.preparar();
        return d;
    }

    private void preparar() {
        clientes = new HashMap<>();
        consignatarios = new HashMap<>();
        for (Usuario u : usuarios) {
            clientes.put(u.cliente.getId_Cliente(), u);
            for (Consignatario c : u.cliente.getConsignatarios())
                consignatarios.put(c.getId_Consigna(), c);
        }
        agenciasPorId = new LinkedHashMap<>();
        for (JsonObject o : agencias) {
            DatoAgencia a = gson.fromJson(o, DatoAgencia.class);
            a.agencia = gson.fromJson(o, Agencia.class);
            agenciasPorId.put(a.agencia.getId_Agencia(), a);
        }
        tiposPorId = new LinkedHashMap<>();
        for (Tipo t : tipos)
            tiposPorId.put(t.getId_Tipo(), t);
        articulosPorId = new LinkedHashMap<>();
        for (JsonObject o : articulos) {
            JsonObject completo = JsonParser.parseString(ARTICULO_VACIO).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                completo.add(e.getKey(), e.getValue());
            Articulo a = gson.fromJson(o, Articulo.class);
            a.modelo = gson.fromJson(completo, ArticuloVentas.class);
            Tipo t = tiposPorId.get(a.modelo.getId_Tipo());
            a.modelo.setTipo(t.getTipo());
            a.modelo.setReino(t.getReino());
            a.modelo.setReinoNombre(reinos.get(t.getReino()));
            a.modelo.setWarehouse_id(a.modelo.getTarifas().get(0).getWarehouse_id());
            articulosPorId.put(a.modelo.getId_Article(), a);
        }
        pedidosPorId = new LinkedHashMap<>();
        for (Order o : pedidos) {
            Usuario u = clientes.get(o.getCustomer_id());
            o.setCliente(u.cliente);
            o.setConsignatarioActivo(consignatarios.get(o.getAddress_id()));
            o.setAgencia(agenciasPorId.get(o.getAgency_id()).agencia);
            o.setDelivery_method_id(o.getAgencia().getVista());
            LocalDate f = fecha(o.getFecha());
            o.setCreateYear(f.getYear());
            o.setCreateMonth(f.getMonthValue() - 1);
            o.setCreateDay(f.getDayOfMonth());
            precios(o, false);
            pedidosPorId.put(o.getId(), o);
            ultimoPedido = Math.max(ultimoPedido, o.getId());
        }
        transacciones = new HashMap<>();
        movimientosMarcados = new HashSet<>();
        impresiones = new ArrayList<>();
        comandos();
    }

    private void comandos() {
        comandos = new HashMap<>();
        comandos.put("ventas/obtener_cliente", (a, u) -> login(texto(a, 0), texto(a, 1)));
        comandos.put("ventas/obtener_cliente_by_id", (a, u) -> clienteById(entero(a, 0)));
        comandos.put("ventas/buscar_clientes", (a, u) -> buscarClientes(texto(a, 0)));
        comandos.put("ventas/modificar_cliente", (a, u) -> modificarCliente(arg(a, 0, ClienteVentas.class)));
        comandos.put("ventas/modificar_password", (a, u) -> modificarPassword(u, texto(a, 0), texto(a, 1)));
        comandos.put("ventas/registrar_cliente_gcm", (a, u) -> registrarGcm(entero(a, 0), texto(a, 1)));
        comandos.put("ventas/get_version", (a, u) -> version);
        comandos.put("ventas/obtener_vistas", (a, u) -> vistas);
        comandos.put("ventas/obtener_agencias", (a, u) -> obtenerAgencias(texto(a, 0), entero(a, 1)));
        comandos.put("ventas/verificar_agencia", (a, u) -> sirve(agenciasPorId.get(entero(a, 1)), entero(a, 0), fecha(texto(a, 2))));
        comandos.put("ventas/buscar_tipos", (a, u) -> buscarTipos(texto(a, 0), entero(a, 1), entero(a, 2), texto(a, 3), entero(a, 4)));
        comandos.put("ventas/obtener_stock", (a, u) -> disponibles(texto(a, 0), entero(a, 1), entero(a, 2),
                art -> art.modelo.getId_Tipo() == entero(a, 3) && coincide(art, texto(a, 4))));
        comandos.put("ventas/buscar_articulos", (a, u) -> disponibles(texto(a, 1), entero(a, 2), entero(a, 3), art -> coincide(art, texto(a, 0))));
        comandos.put("ventas/obtener_articulo_ventas", (a, u) -> articulo(texto(a, 0), entero(a, 1), entero(a, 2), entero(a, 4)));
        comandos.put("ventas/obtener_articulo_barcode", (a, u) -> articuloBarcode(texto(a, 0), entero(a, 1), entero(a, 2), texto(a, 3)));
        comandos.put("ventas/obtener_articulos_comprados_ultima_semana", (a, u) -> compradosUltimaSemana(u));
        comandos.put("ventas/crear_order", (a, u) -> crearOrder(arg(a, 0, Order.class)));
        comandos.put("ventas/recalcular_precios", (a, u) -> precios(arg(a, 0, Order.class), true));
        comandos.put("ventas/borrar_order", (a, u) -> borrarOrder(arg(a, 0, OrderResumen.class)));
        comandos.put("ventas/obtener_orders_activas_cliente", (a, u) -> pedidosPendientes(entero(a, 0)));
        comandos.put("ventas/recuperar_pedido", (a, u) -> pedido(arg(a, 0, OrderResumen.class).getId()));
        comandos.put("ventas/obtener_credito_riesgo", (a, u) -> creditoRiesgo(arg(a, 0, ClienteVentas.class)));
        comandos.put("ventas/obtener_datos_pasar_banco", (a, u) -> datosBanco(arg(a, 0, Double.class), texto(a, 1), entero(a, 2)));
        comandos.put("ventas/finalizar_transaccion", (a, u) -> finalizarTransaccion(texto(a, 0), entero(a, 1)));
        comandos.put("ventas/obtener_pedidos", (a, u) -> tickets(entero(a, 0)));
        comandos.put("ventas/check_movimientos", (a, u) -> checkMovimientos(a));
        comandos.put("ventas/obtener_pedidos_realizados", (a, u) -> pedidosRealizados(u));
        comandos.put("almacen/imprimir_ticket", (a, u) -> imprimirTicket(texto(a, 0), entero(a, 1), arg(a, 2, Boolean.class)));
    }

    /**
     * Runs "facade/command" with its arguments; every command but the login checks the user and
     * password of the headers. Returns NO_EXISTE for a command this server does not have.
     */
    synchronized Object ejecutar(String comando, JsonArray args, String user, String pass) {
        Comando c = comandos.get(comando);
        if (c == null)
            return NO_EXISTE;
        Usuario u = null;
        if (!comando.equals("ventas/obtener_cliente")) {
            u = usuario(user, pass);
            if (u == null)
                throw new ErrorUsuario("Usuario o contraseña incorrectos", "Login");
        }
        return c.ejecutar(args, u);
    }

    // ---- Clients

    private Usuario usuario(String user, String pass) {
        for (Usuario u : usuarios) {
            if (u.user.equals(user) && u.pass.equals(pass))
                return u;
        }
        return null;
    }

    private ClienteVentas login(String user, String pass) {
        Usuario u = usuario(user, pass);
        if (u == null)
            throw new ErrorUsuario("Usuario o contraseña incorrectos", "Login");
        return u.cliente;
    }

    private Usuario usuario(int id) {
        Usuario u = clientes.get(id);
        if (u == null)
            throw new ErrorUsuario("El cliente " + id + " no existe", "Cliente");
        return u;
    }

    private ClienteVentas cliente(int id) {
        return usuario(id).cliente;
    }

    /** An unknown id gives an empty client with id 0, which the app reports itself. */
    private ClienteVentas clienteById(int id) {
        Usuario u = clientes.get(id);
        if (u != null)
            return u.cliente;
        return gson.fromJson("{\"Cliente\":\"\",\"Domicilio\":\"\",\"Email\":\"\",\"Name\":\"\",\"Tipo\":\"\"}", ClienteVentas.class);
    }

    private List<ClienteVentas> buscarClientes(String cadena) {
        List<ClienteVentas> lista = new ArrayList<>();
        for (Usuario u : usuarios) {
            ClienteVentas c = u.cliente;
            if (!c.getTipo().equals("trabajador")
                    && normal(c.getId_Cliente() + " " + c.getCliente() + " " + c.getName()).contains(normal(cadena)))
                lista.add(c);
        }
        return lista;
    }

    private String modificarCliente(ClienteVentas nuevo) {
        ClienteVentas c = cliente(nuevo.getId_Cliente());
        c.setEmail(nuevo.getEmail());
        c.setMail(nuevo.getMail());
        return "ok";
    }

    private String modificarPassword(Usuario u, String antigua, String nueva) {
        if (!u.pass.equals(antigua))
            throw new ErrorUsuario("La contraseña actual no es correcta", "Password");
        u.pass = nueva;
        return "ok";
    }

    private String registrarGcm(int cliente, String id) {
        usuario(cliente).gcm = id;
        return "ok";
    }

    private ClienteVentas creditoRiesgo(ClienteVentas c) {
        ClienteVentas guardado = cliente(c.getId_Cliente());
        c.setCredito(guardado.getCredito());
        c.setRiesgo(guardado.getRiesgo());
        return c;
    }

    // ---- Agencies and stock

    private static LocalDate fecha(String texto) {
        try {
            return LocalDate.parse(texto, texto.contains("/") ? ES : ISO);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new ErrorUsuario("Fecha no válida: " + texto, "Fecha");
        }
    }

    /** Whether the agency takes the consignee's goods on that date (today or later, on its weekdays). */
    private static boolean sirve(DatoAgencia a, int consignatario, LocalDate fecha) {
        return a != null && a.consignatarios.contains(consignatario) && !fecha.isBefore(LocalDate.now())
                && a.diasSemana.contains(fecha.getDayOfWeek().getValue());
    }

    private List<Agencia> obtenerAgencias(String fecha, int consignatario) {
        LocalDate f = fecha(fecha);
        List<Agencia> lista = new ArrayList<>();
        for (DatoAgencia a : agenciasPorId.values()) {
            if (sirve(a, consignatario, f))
                lista.add(a.agencia);
        }
        return lista;
    }

    private static String normal(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static boolean coincide(Articulo a, String cadena) {
        ArticuloVentas m = a.modelo;
        return normal(m.getArticle() + " " + m.getTipo() + " " + m.getColor()).contains(normal(cadena));
    }

    private static double redondear(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /**
     * The article as sold through that agency on that date: tariff prices with the agency's
     * surcharge, and the part of the stock it can carry (none if it does not serve then). With no
     * agency, base prices and the whole stock.
     */
    private ArticuloVentas vista(Articulo a, DatoAgencia ag, int consignatario, LocalDate fecha, boolean relacionados) {
        ArticuloVentas v = gson.fromJson(gson.toJsonTree(a.modelo), ArticuloVentas.class);
        if (ag == null) {
            v.setAvailable(a.stock);
        } else {
            for (Tarifa t : v.getTarifas())
                t.setPrice(redondear(t.getPrice() * (1 + ag.recargo / 100)));
            v.setAvailable(sirve(ag, consignatario, fecha) ? Math.floor(a.stock * ag.cupo / 100.0) : 0);
        }
        v.setPrice(v.getTarifas().get(0).getPrice());
        if (relacionados) {
            v.setArticulosSimilares(relacionados(a.similares, ag, consignatario, fecha));
            v.setArticulosComprados(relacionados(a.comprados, ag, consignatario, fecha));
        }
        return v;
    }

    private List<ArticuloVentas> relacionados(List<Integer> ids, DatoAgencia ag, int consignatario, LocalDate fecha) {
        List<ArticuloVentas> lista = new ArrayList<>();
        for (int id : ids) {
            ArticuloVentas v = vista(articulosPorId.get(id), ag, consignatario, fecha, false);
            if (v.getAvailable() > 0)
                lista.add(v);
        }
        return lista;
    }

    /** The articles that pass the filter and have stock for that date, consignee and agency. */
    private List<ArticuloVentas> disponibles(String fecha, int consignatario, int agencia, Predicate<Articulo> filtro) {
        LocalDate f = fecha(fecha);
        DatoAgencia ag = agenciasPorId.get(agencia);
        List<ArticuloVentas> lista = new ArrayList<>();
        if (ag == null)
            return lista;
        for (Articulo a : articulosPorId.values()) {
            if (filtro.test(a)) {
                ArticuloVentas v = vista(a, ag, consignatario, f, false);
                if (v.getAvailable() > 0)
                    lista.add(v);
            }
        }
        return lista;
    }

    private List<Tipo> buscarTipos(String cadena, int agencia, int consignatario, String fecha, int reino) {
        Set<Integer> conStock = new HashSet<>();
        for (ArticuloVentas v : disponibles(fecha, consignatario, agencia,
                a -> (reino == 0 || a.modelo.getReino() == reino) && coincide(a, cadena)))
            conStock.add(v.getId_Tipo());
        List<Tipo> lista = new ArrayList<>();
        for (Tipo t : tipos) {
            if (conStock.contains(t.getId_Tipo()))
                lista.add(t);
        }
        return lista;
    }

    private ArticuloVentas articulo(String fecha, int consignatario, int agencia, int id) {
        Articulo a = articulosPorId.get(id);
        if (a == null)
            throw new ErrorUsuario("El artículo no existe", "Articulo");
        return vista(a, agenciasPorId.get(agencia), consignatario, fecha(fecha), true);
    }

    /**
     * A known barcode without stock gives an empty article (id 0), an unknown one no article
     * (null): the app tells the two apart.
     */
    private ArticuloVentas articuloBarcode(String fecha, int consignatario, int agencia, String barcode) {
        for (Articulo a : articulosPorId.values()) {
            if (a.barcode.equals(barcode)) {
                ArticuloVentas v = vista(a, agenciasPorId.get(agencia), consignatario, fecha(fecha), true);
                return v.getAvailable() > 0 ? v : gson.fromJson(ARTICULO_VACIO, ArticuloVentas.class);
            }
        }
        return null;
    }

    /** The articles of the user's orders for the last seven days, once each. */
    private List<ArticuloVentas> compradosUltimaSemana(Usuario u) {
        LocalDate hoy = LocalDate.now();
        Set<Integer> vistos = new TreeSet<>();
        List<ArticuloVentas> lista = new ArrayList<>();
        for (Order o : pedidosPorId.values()) {
            LocalDate f = fecha(o.getFecha());
            if (o.getCustomer_id() != u.cliente.getId_Cliente() || f.isAfter(hoy) || f.isBefore(hoy.minusDays(7)))
                continue;
            for (OrderRow r : o.getRows()) {
                if (vistos.add(r.getArticulo().getId_Article()))
                    lista.add(vista(articulosPorId.get(r.getArticulo().getId_Article()), null, 0, hoy, false));
            }
        }
        return lista;
    }

    // ---- Orders

    private static boolean pagado(Order o) {
        return "ok".equals(o.getTransactionOk());
    }

    /**
     * Prices every row with the current tariff of its article for the order's agency and date,
     * dropping the rows at zero, or, when recortar, cutting the amounts to the stock. Then the
     * total with VAT, and what must be paid now: the part beyond the client's unused credit.
     */
    private Order precios(Order o, boolean recortar) {
        DatoAgencia ag = agenciasPorId.get(o.getAgency_id());
        LocalDate f = fecha(o.getFecha());
        List<OrderRow> filas = new ArrayList<>();
        double total = 0;
        for (OrderRow r : o.getRows()) {
            Articulo a = r.getArticulo() == null ? null : articulosPorId.get(r.getArticulo().getId_Article());
            if (a == null || r.getTarifa() == null)
                continue;
            ArticuloVentas v = vista(a, ag, o.getAddress_id(), f, false);
            Tarifa tarifa = null;
            for (Tarifa t : v.getTarifas()) {
                if (t.getRate() == r.getTarifa().getRate() && t.getWarehouse_id() == r.getTarifa().getWarehouse_id())
                    tarifa = t;
            }
            int cantidad = recortar ? Math.min(r.getAmount(), (int) v.getAvailable()) : r.getAmount();
            if (tarifa == null || (!recortar && cantidad <= 0))
                continue;
            r.setArticulo(v);
            r.setTarifa(tarifa);
            r.setAmount(cantidad);
            filas.add(r);
            total += cantidad * tarifa.getPrice();
        }
        o.setRows(filas);
        o.setTotalConIva(redondear(total * (1 + iva / 100)));
        ClienteVentas c = cliente(o.getCustomer_id());
        o.setCantidadPagar(Math.max(0, redondear(o.getTotalConIva() + c.getRiesgo() - c.getCredito())));
        if (o.getCalendario() != null)
            o.getCalendario().setFecha(f.getYear(), f.getMonthValue() - 1, f.getDayOfMonth());
        return o;
    }

    private Order crearOrder(Order o) {
        precios(o, false);
        if (!pedidosPorId.containsKey(o.getId()))
            o.setId(++ultimoPedido);
        pedidosPorId.put(o.getId(), o);
        return o;
    }

    private Order pedido(int id) {
        Order o = pedidosPorId.get(id);
        if (o == null)
            throw new ErrorUsuario("El pedido " + id + " no existe", "Pedido");
        return o;
    }

    private String borrarOrder(OrderResumen r) {
        if (pagado(pedido(r.getId())))
            throw new ErrorUsuario("El pedido ya está pagado y no se puede borrar", "Pedido");
        pedidosPorId.remove(r.getId());
        return "ok";
    }

    /** The client's unpaid orders with rows, for today or later. */
    private List<OrderResumen> pedidosPendientes(int cliente) {
        List<OrderResumen> lista = new ArrayList<>();
        for (Order o : pedidosPorId.values()) {
            if (o.getCustomer_id() == cliente && !pagado(o) && !o.getRows().isEmpty()
                    && !fecha(o.getFecha()).isBefore(LocalDate.now())) {
                OrderResumen r = new OrderResumen();
                r.setId(o.getId());
                r.setAddress(o.getConsignatarioActivo().getDomicilio());
                r.setAgency(o.getAgencia().getAgencia());
                r.setFecha(o.getFecha());
                lista.add(r);
            }
        }
        return lista;
    }

    // ---- Bank

    private String firmar(String texto) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(claveBanco.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a payment: of the client's unpaid order for that date when it is due that amount,
     * otherwise of the client's debt. The bank page gets the amount and transaction signed.
     */
    private ParamsBanco datosBanco(double cantidad, String fecha, int cliente) {
        cliente(cliente);
        Transaccion t = new Transaccion();
        t.cliente = cliente;
        t.cantidad = redondear(cantidad);
        LocalDate f = fecha(fecha);
        for (Order o : pedidosPorId.values()) {
            if (o.getCustomer_id() == cliente && !pagado(o) && fecha(o.getFecha()).equals(f)
                    && redondear(o.getCantidadPagar()) == t.cantidad)
                t.pedido = o.getId();
        }
        int id = ++ultimaTransaccion;
        transacciones.put(id, t);

        JsonObject pago = new JsonObject();
        pago.addProperty("importe", Math.round(t.cantidad * 100));
        pago.addProperty("transaccion", id);
        pago.addProperty("urlOk", "http://ok/");
        pago.addProperty("urlError", "http://error/");
        String codificados = Base64.getEncoder().encodeToString(gson.toJson(pago).getBytes(StandardCharsets.UTF_8));

        JsonObject p = new JsonObject();
        p.addProperty("Url", urlBanco);
        p.addProperty("DSSignature", "HMAC-SHA256");
        p.addProperty("EncodedParams", codificados);
        p.addProperty("Signature", firmar(codificados));
        p.addProperty("DSOrder", id);
        return gson.fromJson(p, ParamsBanco.class);
    }

    /** The text the bank page shows for the posted fields. */
    synchronized String describirPago(String codificados, String firma) {
        if (codificados == null || firma == null)
            return "No hay datos de pago.";
        if (!MessageDigest.isEqual(firmar(codificados).getBytes(StandardCharsets.UTF_8), firma.getBytes(StandardCharsets.UTF_8)))
            return "La firma del pago no es válida.";
        JsonObject pago = JsonParser.parseString(new String(Base64.getDecoder().decode(codificados), StandardCharsets.UTF_8)).getAsJsonObject();
        return String.format(Locale.ROOT, "Transacción %d: %.2f €", pago.get("transaccion").getAsInt(), pago.get("importe").getAsLong() / 100.0);
    }

    /** "ok" pays the order, whose rest goes to the client's debt, or lowers the debt. */
    private String finalizarTransaccion(String estado, int id) {
        Transaccion t = transacciones.get(id);
        if (t == null)
            throw new ErrorUsuario("La transacción " + id + " no existe", "Banco");
        if (t.estado != null)
            return "ok";
        t.estado = estado;
        if ("ok".equals(estado)) {
            ClienteVentas c = cliente(t.cliente);
            Order o = pedidosPorId.get(t.pedido);
            if (o != null) {
                o.setTransactionOk("ok");
                c.setRiesgo(redondear(c.getRiesgo() + o.getTotalConIva() - t.cantidad));
            } else {
                c.setRiesgo(Math.max(0, redondear(c.getRiesgo() - t.cantidad)));
            }
        }
        return "ok";
    }

    // ---- Shipments and printing

    /** The client's paid orders up to today, newest first, as shipped tickets. */
    private List<TicketRecepcion> tickets(int cliente) {
        List<TicketRecepcion> lista = new ArrayList<>();
        for (Order o : pedidosPorId.values()) {
            LocalDate f = fecha(o.getFecha());
            if (o.getCustomer_id() != cliente || !pagado(o) || f.isAfter(LocalDate.now()))
                continue;
            List<TicketRecepcionLineas> lineas = new ArrayList<>();
            double total = 0;
            for (int i = 0; i < o.getRows().size(); i++) {
                OrderRow r = o.getRows().get(i);
                TicketRecepcionLineas l = gson.fromJson("{}", TicketRecepcionLineas.class);
                l.setId_Movimiento(o.getId() * 100 + i + 1);
                l.setConcepte(r.getArticulo().getArticle());
                l.setCantidad(r.getAmount());
                l.setMedida(r.getArticulo().getMedida());
                l.setColor(r.getArticulo().getColor());
                l.setFoto(r.getArticulo().getFoto());
                l.setPreu((float) r.getTarifa().getPrice());
                l.setOk(movimientosMarcados.contains(l.getId_Movimiento()));
                l.setFechaContar("");
                lineas.add(l);
                total += r.getAmount() * r.getTarifa().getPrice();
            }
            TicketRecepcion t = gson.fromJson("{}", TicketRecepcion.class);
            t.setId_Ticket(o.getId());
            t.setFecha(f.format(ES));
            t.setAgencia(o.getAgencia().getAgencia());
            t.setAlias(o.getConsignatarioActivo().getConsignatario());
            t.setLineas(lineas);
            t.setTotal(redondear(total));
            lista.add(t);
        }
        lista.sort((a, b) -> fecha(b.getFecha()).compareTo(fecha(a.getFecha())));
        return lista;
    }

    private String checkMovimientos(JsonArray a) {
        List<TicketRecepcionLineas> lineas = gson.fromJson(a.get(0), new TypeToken<List<TicketRecepcionLineas>>() {
        }.getType());
        for (TicketRecepcionLineas l : lineas) {
            if (l.isOk())
                movimientosMarcados.add(l.getId_Movimiento());
            else
                movimientosMarcados.remove(l.getId_Movimiento());
        }
        return "ok";
    }

    /** The paid orders, with one ticket per warehouse: all of them for staff, else the user's own. */
    private List<OrderImprimir> pedidosRealizados(Usuario u) {
        boolean trabajador = u.cliente.getTipo().equals("trabajador");
        List<OrderImprimir> lista = new ArrayList<>();
        for (Order o : pedidosPorId.values()) {
            if (!pagado(o) || (!trabajador && o.getCustomer_id() != u.cliente.getId_Cliente()))
                continue;
            OrderImprimir p = new OrderImprimir();
            p.setCliente(o.getCliente().getCliente());
            for (int almacen : almacenesDe(o)) {
                TicketOrder t = new TicketOrder();
                t.setTicket(o.getId() * 10 + almacen);
                t.setWarehouse(almacenes.get(almacen));
                p.getTickets().add(t);
            }
            lista.add(p);
        }
        return lista;
    }

    private static Set<Integer> almacenesDe(Order o) {
        Set<Integer> ids = new TreeSet<>();
        for (OrderRow r : o.getRows())
            ids.add(r.getTarifa().getWarehouse_id());
        return ids;
    }

    private String imprimirTicket(String ticket, int almacen, Boolean entrada) {
        int numero = Integer.parseInt(ticket);
        Order o = pedidosPorId.get(numero / 10);
        if (o == null || !pagado(o) || !almacenesDe(o).contains(numero % 10))
            throw new ErrorUsuario("El ticket " + ticket + " no existe", "Ticket");
        impresiones.add(ticket + (Boolean.TRUE.equals(entrada) ? " entrada" : " salida") + " en " + almacenes.get(almacen));
        return "ok";
    }

    // ---- Arguments

    private static <T> T arg(JsonArray a, int i, Class<T> tipo) {
        return i < a.size() ? gson.fromJson(a.get(i), tipo) : null;
    }

    private static String texto(JsonArray a, int i) {
        return arg(a, i, String.class);
    }

    private static int entero(JsonArray a, int i) {
        Integer n = arg(a, i, Integer.class);
        return n == null ? 0 : n;
    }
}
