/*
 * Builds the login form and, when the button is clicked, sends the typed user and password to the
 * server through CmdObtenerCliente. The command's callbacks decide what follows. On success the
 * credentials and the client are stored before the screen changes. On error the handler either
 * reruns the whole login or just gives the form back. The toolbar is built with a null title and
 * the drawers are locked closed, so the form is the only thing the user can act on.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.Main;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdObtenerCliente;

/**
 * Login screen. A valid user and password are stored with their client and the app starts as on a
 * logged-in start; a refused login shows the server's message and the screen stays.
 */
public class FragmentLogin extends FragmentBase {
    private EditText edtUsuario, edtPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.linear_fragment_login_contenedor);
        edtUsuario = (EditText) view.findViewById(R.id.edittext_fragment_login_usuario);
        edtPassword = (EditText) view.findViewById(R.id.edittext_fragment_login_password);
        view.findViewById(R.id.button_fragment_login_entrar).setOnClickListener(new OnClick());

        activity.crearToolbar(null);
        // Locks the drawers closed, so a swipe cannot open a side panel while the form shows.
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        return view;
    }

    @Override
    protected void setClickActions(int idView) {
        super.setClickActions(idView);
        switch (idView) {
            case R.id.button_fragment_login_entrar:
                activity.cerrarTeclado(edtPassword);
                login();
                break;
        }
    }

    public void login() {
        // The fields are copied into final locals, so the success callback stores exactly the pair
        // that was sent, even if the fields are edited while the request runs.
        final String user = edtUsuario.getText().toString();
        final String pass = edtPassword.getText().toString();
        showProgress(true);

        CmdObtenerCliente cmd = new CmdObtenerCliente(user, pass);
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                // Credentials are saved only after the server has accepted them, so a refused
                // login never overwrites a stored pair.
                preferences.guardarUsuario(user, pass);
                preferences.guardarCliente(((CmdObtenerCliente) cmd).getCliente());
                // The same steps as a start with a stored login.
                activity.cambiarFragment(new FragmentGetCliente());
                ((Main) activity).registrarTelefono();
                ((Main) activity).getVersion();
            }
        });
        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry starts over from the fields, so a user who edited them in the meantime
                // retries with the new values.
                login();
            }

            @Override
            public void Accept(CommandBase cmd) {
                // Accepting the error only ends the progress state and leaves the form as it was,
                // with the typed values still in it.
                showProgress(false);
            }
        });
        execute(cmd);
    }
}
