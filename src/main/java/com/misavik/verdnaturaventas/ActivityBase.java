/*
 * Shared base for the app's screens, building the side panel, the cart drawer, the order
 * controller and the preferences on creation, and refreshing the order controller and cart figures
 * on every resume. The search dialog and the toolbar search work in one of two modes chosen by
 * buscarClientes, which callers set through setBuscarClientes. In client mode they look up
 * clients; otherwise they look up articles, where the order's date, active consignee and agency
 * from ControllerPedido shape each article search, barcode lookup and family view. Scanner and
 * speech results come back through onActivityResult, told apart by request code.
 */
package com.misavik.verdnaturaventas;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.widget.Toast;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandOperation;
import com.sollazo.baselibrary.dialog.DialogBuscar;
import com.sollazo.baselibrary.model.ResultadoBusqueda;
import com.misavik.verdnaturaventas.command.CmdBuscarArticulos;
import com.misavik.verdnaturaventas.command.CmdBuscarClientes;
import com.misavik.verdnaturaventas.command.CmdObtenerClienteById;
import com.misavik.verdnaturaventas.controller.ControllerArticulo;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.sollazo.baselibrary.core.FileManager;
import com.misavik.verdnaturaventas.fragment.FragmentBase;
import com.misavik.verdnaturaventas.fragment.FragmentConfigurarPedido;
import com.misavik.verdnaturaventas.fragment.FragmentDetalleArticulo;
import com.misavik.verdnaturaventas.fragment.FragmentMain;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.Order;
import com.misavik.verdnaturaventas.model.ParametrosReino;
import com.misavik.verdnaturaventas.navigations.NavigationCarrito;
import com.misavik.verdnaturaventas.navigations.NavigationPanel;

import java.util.ArrayList;
import java.util.List;

public class ActivityBase extends com.sollazo.baselibrary.ActivityBase {

    protected ControllerPedido pedido;
    protected ControllerPreferences preferences;
    protected NavigationPanel nPanel;
    protected NavigationCarrito nCarrito;
    /**
     * Request codes for speech recognition, kept apart from RESULT_BARCODE (100) so
     * onActivityResult can route each result: client mode refills a search dialog, order mode
     * fills textoVozPedido.
     */
    public static final int MODO_CLIENTE = 1;
    public static final int MODO_PEDIDO = 2;

    private static final int RESULT_BARCODE = 100;
    /**
     * Holds the first speech result in order mode; it is set just before obtenerDatosPedidoVoz is
     * called, so that hook can read it.
     */
    protected String textoVozPedido = "";
    /**
     * Mode flag for the search dialog and toolbar search: true sends text and picks to client
     * lookup, false to article lookup.
     */
    private boolean buscarClientes = false;
    private String serialNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nPanel = new NavigationPanel(this);
        nCarrito = new NavigationCarrito(this);
        pedido = new ControllerPedido(this);
        preferences = new ControllerPreferences();
        createNavigationDrawer(nPanel,nCarrito);

        // Every screen but Main shows the selected client's name in the side panel.
        if(!(this instanceof Main)) {
            nPanel.setNombreCliente();
        }

        // Phones are locked to portrait, while large and extra-large layouts keep free rotation.
        if(!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        showTotalPedido();
        showCarritoRows();

        changeSerialNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is rebuilt on every resume, so order reads after this go through a fresh
        // controller and not the one made in onCreate.
        pedido = new ControllerPedido(this);
        showTotalPedido();
        showCarritoRows();
    }


    public boolean isTablet() {
        // Keeps only the size bits of screenLayout; SIZE_NORMAL (2) is below SIZE_LARGE (3) and
        // gives false, while LARGE and XLARGE (4) give true.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void showTotalPedido(){
        nCarrito.showTotalPedido();
    }

    public void showCarritoRows(){
        nCarrito.showCarritoRows();
    }


    public void buscarClientes(){
        nPanel.buscarClientes();
    }

    @Override
    protected void closeApp() {
        // Empties the order, deletes the saved order file and then closes every activity in the
        // task; the local controller hides the field.
        ControllerPedido pedido = new ControllerPedido(this);
        pedido.setOrder(new Order());
        FileManager.borrarFichero("pedido.txt",this);
        finishAffinity();
    }

    @Override
    public void autocompletarDialog(final String cadena, final DialogBuscar dialog) {
        super.autocompletarDialog(cadena, dialog);
        // In client mode the text always goes to client search; in article mode it goes to article
        // search only once the order has an agency, and otherwise the dialog is left unchanged.
        if(buscarClientes) {
            CmdBuscarClientes cmd = new CmdBuscarClientes(cadena);
            cmd.setOnFinished(new CommandOperation() {
                @Override
                public void Realice(CommandBase cmd) {
                    // An empty query shows an empty list, whatever the command returned, although
                    // the command still runs.
                    if (cadena.equals("")) {
                        dialog.setResultados(generateResultadosClientes(new ArrayList<ClienteVentas>()));
                    } else {
                        dialog.setResultados(generateResultadosClientes(((CmdBuscarClientes) cmd).getclientes()));
                    }

                }
            });
            execute(cmd);
        }else if(pedido.getOrder().getAgencia() != null){
            // Article search reads the order's date, active consignee and agency, so it waits for
            // an agency; the search key then gives the message.
            CmdBuscarArticulos cmd = new CmdBuscarArticulos(cadena,
                    pedido.getOrder().getCalendario().getFormatFecha(),
                    pedido.getOrder().getConsignatarioActivo().getId_Consigna(),
                    pedido.getOrder().getAgencia().getId_Agencia());

            cmd.setOnFinished(new CommandOperation() {
                @Override
                public void Realice(CommandBase cmd) {
                    if (cadena.equals("")) {
                        dialog.setResultados(generateResultados(new ArrayList<ArticuloVentas>()));
                    } else {
                        dialog.setResultados(generateResultados(((CmdBuscarArticulos) cmd).getArticulos()));
                    }
                }
            });
            execute(cmd);
        }
    }

    @Override
    public void clickItemDialogBuscar(ResultadoBusqueda resultado) {
        super.clickItemDialogBuscar(resultado);
        if(buscarClientes){
            if(compararFragments(FragmentConfigurarPedido.class)){
                // The order setup screen shows a progress indicator while the client is fetched by
                // id.
                fragmentActivo.showProgress(true);
            }
            ClienteVentas c =  ((ClienteVentas) resultado.getValue());
            CmdObtenerClienteById cmd = new CmdObtenerClienteById(c.getId_Cliente());
            cmd.setOnFinished(new CommandOperation() {
                @Override
                public void Realice(CommandBase cmd) {
                    ClienteVentas cliente = ((CmdObtenerClienteById)cmd).obtenerCliente();
                    // An id of 0 in the returned client means no client exists for the picked id.
                    if(cliente.getId_Cliente() == 0){
                        Toast.makeText(ActivityBase.this,getResources().getString(R.string.activity_base_cliente_no_existe),Toast.LENGTH_SHORT).show();
                        // refresCliente below turns the progress off only for a found client.
                        if(compararFragments(FragmentConfigurarPedido.class)){
                            fragmentActivo.showProgress(false);
                        }
                    }else{
                        Toast.makeText(ActivityBase.this,getResources().getString(R.string.activity_base_cliente_seleccionado),Toast.LENGTH_SHORT).show();
                        pedido.setCliente(cliente);
                        refresCliente(cliente);
                    }
                    // The total is refreshed whether or not the client was found.
                    showTotalPedido();
                }
            });
            execute(cmd);
            // The flag is cleared as soon as the command is started, before it finishes, so later
            // picks act on articles.
            buscarClientes = false;
        }else {
            // In article mode the picked value is an ArticuloVentas, which opens its detail.
            ArticuloVentas a = (ArticuloVentas) resultado.getValue();
            ControllerArticulo.verDetalle(a, this);
        }
    }

    /**
     * Only the order setup and main fragments take the client; with any other fragment active,
     * nothing is updated.
     */
    public void refresCliente(ClienteVentas cliente){
        if(compararFragments(FragmentConfigurarPedido.class)){
            ((FragmentConfigurarPedido)fragmentActivo).setClienteOrder(cliente);
        }

        if(compararFragments(FragmentMain.class)){
            ((FragmentMain)fragmentActivo).setClienteOrder(cliente);
        }
    }

    public List<ResultadoBusqueda> generateResultados(List<ArticuloVentas> articulos){
        List<ResultadoBusqueda> resultados = new ArrayList<>();

        if(articulos != null) {
            for (ArticuloVentas a : articulos) {
                ResultadoBusqueda resultado = new ResultadoBusqueda();
                resultado.setNombre(a.getArticle());
                // Each result carries a thumbnail address built from the article's photo name plus
                // a .png suffix.
                resultado.setUrl("http://test-www.shop.example/image-data/catalog/200x200/" + a.getFoto() + ".png");
                resultado.setValue(a);
                resultados.add(resultado);
            }
        }

        return resultados;
    }

    /**
     * Unlike generateResultados, the list must not be null; callers pass an empty list for an
     * empty query.
     */
    public List<ResultadoBusqueda> generateResultadosClientes(List<ClienteVentas> clientes){
        List<ResultadoBusqueda> resultados = new ArrayList<>();

            for (ClienteVentas c : clientes) {
                ResultadoBusqueda resultado = new ResultadoBusqueda();
                // Labels read id then name, for example "42 - " followed by the client's name.
                resultado.setNombre(c.getId_Cliente() + " - " + c.getCliente());
                resultado.setValue(c);
                resultados.add(resultado);
            }

        return resultados;
    }

    /**
     * The order must already have an agency, since its id is read below; buscar only calls this
     * when one is set.
     */
    public void verFamilia(int reino,String nombre, String cadena){
        pedido = new ControllerPedido(this);
        // Inside Reino the current screen closes first, so the new Reino replaces it instead of
        // stacking on it.
        if(this instanceof Reino){
            finish();
        }
        ParametrosReino parametros = new ParametrosReino();
        parametros.setReino(reino);
        parametros.setNombre(nombre);
        parametros.setFecha(pedido.getOrder().getCalendario().getFormatFecha());
        parametros.setConsignatario(pedido.getOrder().getConsignatarioActivo().getId_Consigna());
        parametros.setAgencia(pedido.getOrder().getAgencia().getId_Agencia());
        parametros.setCadena(cadena);

        Intent i = new Intent(this,Reino.class);
        i.putExtra("PARAMETROS",parametros);
        startActivity(i);
    }

    @Override
    public void buscar(String cadena) {
        super.buscar(cadena);
        // In client mode the submitted text is not used here; only the flag is reset, returning
        // later searches to article mode.
        if(buscarClientes){
            buscarClientes = false;
        }else{
            // Integer text goes to barcode lookup, and so does any text while there is no agency,
            // which gets the message there. Any other text opens Reino with reino 0, using the text
            // as both name and filter.
            if(isNumber(cadena) || pedido.getOrder().getAgencia() == null){
                obtenerArticuloBarcode(cadena);
            }else{
                verFamilia(0,cadena,cadena);
            }
        }
    }

    @Override
    public void clickImagenDialog(DialogBuscar dialog) {
        super.clickImagenDialog(dialog);
        dialog.dismiss();
        // The camera icon opens the barcode scanner; any other icon starts speech recognition in
        // client mode.
        if(dialog.getImagenId() == R.drawable.ic_action_camera){
            startActivityForResult(new Intent(this,Scanner.class), RESULT_BARCODE);
        }else{
            lanzarReconocimientoVoz(MODO_CLIENTE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> text;
        String texto;
        DialogBuscar dialog;
        if(requestCode==RESULT_BARCODE){
            if(resultCode==RESULT_OK){
                String barcode = data.getStringExtra("barcode");
                obtenerArticuloBarcode(barcode);
            }
        }else if(requestCode == MODO_CLIENTE){
            if(resultCode == RESULT_OK){
                text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                texto = text.get(0);
                // Spaces are dropped only when the rest is an integer, so "12 34" becomes "1234"
                // and takes the barcode path, while "red rose" keeps its space.
                if(isNumber(texto.replace(" ",""))){
                    texto = texto.replace(" ","");
                }
                // The spoken text fills a new search dialog, which then drives the same
                // autocompletion as typed text.
                dialog = new DialogBuscar(this);
                dialog.show();
                dialog.getEdtBuscar().setText(texto);
            }
        } else if(requestCode == MODO_PEDIDO){
            if(resultCode == RESULT_OK){
                text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                texto = text.get(0);
                textoVozPedido = texto;
                obtenerDatosPedidoVoz();
            }
        }
    }

    /**
     * Called after a spoken order text is stored in textoVozPedido; this class does nothing with
     * it.
     */
    public void obtenerDatosPedidoVoz(){

    }

    public void obtenerArticuloBarcode(String barcode){
        // Without an agency no lookup is done and a message is shown instead.
        if(pedido.getOrder().getAgencia() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BARCODE", barcode);
            // An open detail fragment is popped first, so the new detail replaces it instead of
            // stacking on it.
            if (compararFragments(FragmentDetalleArticulo.class)) {
                getFragmentManager().popBackStack();
            }
            cambiarFragment(new FragmentDetalleArticulo(), bundle);
        }else {
            Toast.makeText(this,getResources().getString(R.string.toolbar_colores_agencia),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accepts only what Integer.parseInt takes: "0123" and "-5" are numbers, while "12.5" and
     * "9999999999" (beyond int range) are not.
     */
    private static boolean isNumber(String number){
        boolean bisNumber = false;
        try{
            Integer.parseInt(number);
            bisNumber = true;
        } catch (NumberFormatException nfe){
            bisNumber = false;
        }
        return bisNumber;
    }


    public void setBuscarClientes(boolean buscarClientes) {
        this.buscarClientes = buscarClientes;
    }

    public void lanzarReconocimientoVoz(int modo)
    {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        try {
            // The mode doubles as the request code, which is how onActivityResult tells client and
            // order speech apart.
            startActivityForResult(intent, modo);
        } catch (ActivityNotFoundException a) {
            Toast t = Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.activity_base_articulo_no_voz),
                    Toast.LENGTH_SHORT);
            t.show();
        }
    }

    public void goToHome(){
        Intent myintent = new Intent(this,Main.class);
        // With CLEAR_TOP an existing Main in the task is brought forward and the activities above
        // it are closed.
        myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myintent);
    }


    public ControllerPedido getPedido() {
        return pedido;
    }

    public NavigationPanel getnPanel() {
        return nPanel;
    }

    /**
     * The active fragment must be the app's FragmentBase, since it is cast to that type to
     * recalculate prices.
     */
    public void recalcularPrecios(){
        ((FragmentBase)fragmentActivo).recalcularPrecios();
    }

    public void logout(){
        // The stored user and the saved order file are cleared before the app returns to Main.
        preferences.borrarUsuario();
        FileManager.borrarFichero("pedido.txt",this);
        Intent intent = new Intent(com.sollazo.baselibrary.MyApplication.getContext(), Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public com.sollazo.baselibrary.fragment.FragmentBase getFragmentActivo(){
        return fragmentActivo;
    }

    public String getSerialNumber(){
        return serialNumber;
    }

    public void changeSerialNumber(){
        try {
            // If reading the serial throws, serialNumber keeps its earlier value, which starts
            // empty.
            serialNumber = Build.SERIAL;
        } catch (Exception ex){
            Log.e("Error serial number",ex.getMessage().toString());
        }
    }
}
