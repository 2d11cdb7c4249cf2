package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Replacement of the sales server, which can't be had here. A small HTTP server on 127.0.0.1 that
 * answers the app's facade calls (POST /ventas/command or /almacen/command, body the JSON array of
 * the arguments, headers user and pass) from the data in stubs/servidor/datos.json (see
 * DatosVentas): 200 with the JSON result, or 555 with the user error as JSON in the reason phrase.
 * It also answers the catalogue photos (the JVM's http proxy points here) with a plain placeholder
 * PNG, and /banco with a plain stand-in of the bank payment page, which takes no payment.
 */
public class ServidorVentas {

    private static ServidorVentas instancia;

    private final ServerSocket socket;
    private final byte[] png = crearPng(64, 64, 0x8B, 0xC3, 0x4A);
    private volatile DatosVentas datos;

    private ServidorVentas() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::aceptar, "servidor-ventas");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Starts the server once on a free port (later calls give the same one with its data loaded
     * fresh) and points the app's host and the JVM's http proxy at it.
     */
    public static synchronized ServidorVentas arrancar() {
        try {
            if (instancia == null)
                instancia = new ServidorVentas();
            instancia.datos = DatosVentas.cargar("http://127.0.0.1:" + instancia.getPuerto() + "/banco");
        } catch (IOException e) {
            throw new IllegalStateException("No se puede arrancar el servidor de ventas", e);
        }
        System.setProperty("ventas.host", "http://127.0.0.1:" + instancia.getPuerto() + "/");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instancia.getPuerto()));
        System.setProperty("http.nonProxyHosts", "");
        return instancia;
    }

    public int getPuerto() {
        return socket.getLocalPort();
    }

    private void aceptar() {
        while (true) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> atender(s), "servidor-ventas-peticion");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void atender(Socket s) {
        try (Socket conexion = s) {
            conexion.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(conexion.getInputStream());
            String[] peticion = leerLinea(in).split(" ");
            Map<String, String> cabeceras = new HashMap<>();
            for (String h = leerLinea(in); !h.isEmpty(); h = leerLinea(in)) {
                int i = h.indexOf(':');
                if (i > 0)
                    cabeceras.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            int largo = Integer.parseInt(cabeceras.getOrDefault("content-length", "0"));
            String cuerpo = new String(in.readNBytes(largo), StandardCharsets.UTF_8);
            responder(conexion.getOutputStream(), peticion[0], ruta(peticion[1]), cabeceras, cuerpo);
        } catch (IOException | RuntimeException e) {
            // The connection is dropped; the app reports it as a connection error.
        }
    }

    private static String leerLinea(InputStream in) throws IOException {
        ByteArrayOutputStream linea = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r')
                linea.write(c);
        }
        if (c == -1 && linea.size() == 0)
            throw new IOException("Conexión cerrada");
        return linea.toString(StandardCharsets.ISO_8859_1);
    }

    /** The path of the request target, also when it comes through the proxy as an absolute URI. */
    private static String ruta(String destino) {
        int i = destino.indexOf("://");
        if (i >= 0) {
            int barra = destino.indexOf('/', i + 3);
            destino = barra < 0 ? "/" : destino.substring(barra);
        }
        int q = destino.indexOf('?');
        return q < 0 ? destino : destino.substring(0, q);
    }

    private void responder(OutputStream out, String metodo, String ruta, Map<String, String> cabeceras, String cuerpo)
            throws IOException {
        if (metodo.equals("GET") && ruta.endsWith(".png")) {
            escribir(out, 200, "OK", "image/png", png);
        } else if (ruta.equals("/banco")) {
            escribir(out, 200, "OK", "text/html; charset=utf-8", paginaBanco(cuerpo).getBytes(StandardCharsets.UTF_8));
        } else if (metodo.equals("POST") && ruta.matches("/(ventas|almacen)/[a-z_]+")) {
            Object resultado;
            try {
                JsonArray args = cuerpo.isEmpty() ? new JsonArray() : JsonParser.parseString(cuerpo).getAsJsonArray();
                resultado = datos.ejecutar(ruta.substring(1), args, cabeceras.get("user"), cabeceras.get("pass"));
            } catch (DatosVentas.ErrorUsuario e) {
                JsonObject error = new JsonObject();
                error.addProperty("Message", e.getMessage());
                error.addProperty("Type", e.tipo);
                escribir(out, 555, ascii(DatosVentas.gson.toJson(error)), "text/plain", new byte[0]);
                return;
            } catch (RuntimeException e) {
                escribir(out, 500, "Internal Server Error", "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (resultado == DatosVentas.NO_EXISTE)
                escribir(out, 404, "Not Found", "text/plain", new byte[0]);
            else
                escribir(out, 200, "OK", "application/json", ascii(DatosVentas.gson.toJson(resultado)).getBytes(StandardCharsets.US_ASCII));
        } else {
            escribir(out, 404, "Not Found", "text/plain", new byte[0]);
        }
    }

    /** JSON with every non-ASCII character escaped, so that no charset can garble it. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 128)
                sb.append(c);
            else
                sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static void escribir(OutputStream out, int codigo, String razon, String tipo, byte[] cuerpo) throws IOException {
        String cabecera = "HTTP/1.1 " + codigo + " " + razon + "\r\n"
                + "Content-Type: " + tipo + "\r\n"
                + "Content-Length: " + cuerpo.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(cabecera.getBytes(StandardCharsets.ISO_8859_1));
        out.write(cuerpo);
        out.flush();
    }

    /** Stand-in of the bank's page: shows the signed payment and only leads back, unpaid. */
    private String paginaBanco(String cuerpo) {
        Map<String, String> campos = new HashMap<>();
        for (String par : cuerpo.split("&")) {
            int i = par.indexOf('=');
            if (i > 0)
                campos.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Pago</title></head><body>"
                + "<h3>Pago con tarjeta</h3><p>" + datos.describirPago(campos.get("Ds_MerchantParameters"), campos.get("Ds_Signature")) + "</p>"
                + "<p>Esta página sustituye a la del banco: aquí no se cobra nada y el pago queda sin hacer.</p>"
                + "<form action=\"http://error/\" method=\"get\"><button type=\"submit\">Volver</button></form>"
                + "</body></html>";
    }

    /** A PNG of one solid colour. */
    private static byte[] crearPng(int ancho, int alto, int r, int g, int b) {
        ByteArrayOutputStream pixeles = new ByteArrayOutputStream();
        for (int y = 0; y < alto; y++) {
            pixeles.write(0);
            for (int x = 0; x < ancho; x++) {
                pixeles.write(r);
                pixeles.write(g);
                pixeles.write(b);
            }
        }
        ByteArrayOutputStream comprimidos = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(comprimidos)) {
            z.write(pixeles.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        trozo(png, "IHDR", ByteBuffer.allocate(13).putInt(ancho).putInt(alto).put(new byte[]{8, 2, 0, 0, 0}).array());
        trozo(png, "IDAT", comprimidos.toByteArray());
        trozo(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void trozo(ByteArrayOutputStream png, String tipo, byte[] datos) {
        byte[] nombre = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(nombre);
        crc.update(datos);
        png.writeBytes(ByteBuffer.allocate(4).putInt(datos.length).array());
        png.writeBytes(nombre);
        png.writeBytes(datos);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
