/*
 * Entry screen that picks the first fragment and owns back handling for the app's top-level
 * fragments. On a first creation it deletes the saved order file, then shows FragmentGetCliente
 * when a user is logged in and a client is stored, or FragmentLogin otherwise. In the first case
 * it also registers the phone once and compares the installed version code with the server's,
 * offering the store page when the server's is higher. A restored instance skips all of this
 * because inicializado starts true when there is saved state.
 */
package com.misavik.verdnaturaventas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.command.CmdGetVersion;
import com.misavik.verdnaturaventas.command.CmdRegistrarGCM;
import com.sollazo.baselibrary.core.FileManager;
import com.misavik.verdnaturaventas.fragment.FragmentConfigurarPedido;
import com.misavik.verdnaturaventas.fragment.FragmentGetCliente;
import com.misavik.verdnaturaventas.fragment.FragmentLogin;
import com.misavik.verdnaturaventas.fragment.FragmentMain;
import com.misavik.verdnaturaventas.fragment.FragmentPedidosPendientes;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.Order;

public class Main extends ActivityBase{

    /**
     * Guards createView so the start-up work runs once per fresh creation and not after a state
     * restore.
     */
    private boolean inicializado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inicializado = false;
        if(savedInstanceState != null){
            inicializado = true;
        }
        createView();
    }

    protected void backPress() {
        super.backPress();
        // Back on the main, login or get-client fragment, or with no fragment, closes the app,
        // which also empties the order.
        if(fragmentActivo == null || compararFragments(FragmentMain.class) || compararFragments(FragmentLogin.class) ||
                compararFragments(FragmentGetCliente.class)) {
            closeApp();
        } else if(compararFragments(FragmentConfigurarPedido.class)){
            cambiarFragment(new FragmentMain());
        }else if(compararFragments(FragmentPedidosPendientes.class)){
            // Leaving the pending orders screen drops the current order, saves the empty one and
            // refreshes the cart before going back to main.
            pedido.setOrder(new Order());
            pedido.guardarOrder();
            showCarritoRows();
            showTotalPedido();
            cambiarFragment(new FragmentMain());
        }else{
            getFragmentManager().popBackStack();
        }
    }

    private void createView(){
        ClienteVentas cliente = preferences.recuperarCliente();
        if(!inicializado) {
            FileManager.borrarFichero("pedido.txt",this);
            if (preferences.usuarioLogueado() && cliente != null) {
                cambiarFragment(new FragmentGetCliente());
                registrarTelefono();
                getVersion();
            } else {
                cambiarFragment(new FragmentLogin());
            }
            inicializado = true;
        }
    }

    public void registrarTelefono(){
        // Registration runs only while the phone is not yet marked registered; the mark is stored
        // in the command's completion callback.
        if(!preferences.telefonoRegistrado()){
            ClienteVentas c = preferences.recuperarCliente();
            CmdRegistrarGCM cmd = new CmdRegistrarGCM(c.getId_Cliente());
            cmd.setOnFinished(new CommandOperation() {
                @Override
                public void Realice(CommandBase cmd) {
                    preferences.registrarTelefono();
                }
            });
            execute(cmd);
        }
    }

    public void getVersion(){
        CmdGetVersion cmd = new CmdGetVersion();
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                try {
                    int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    int newVersion = ((CmdGetVersion)cmd).getVersion();
                    // For example, installed code 12 with server code 13 shows the update dialog,
                    // while equal or higher installed codes show nothing.
                    if(version < newVersion){
                        AlertDialog.Builder b = new AlertDialog.Builder(Main.this);
                        b.setMessage(getString(R.string.dialog_version_mensaje));
                        b.setNegativeButton(getString(R.string.cancelar),null);
                        b.setPositiveButton(getResources().getString(R.string.dialog_version_playstore), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String appPackageName = getPackageName(); // package name of the app
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        });
                        b.setTitle(getResources().getString(R.string.aviso));
                        b.show();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        execute(cmd);
    }
}
