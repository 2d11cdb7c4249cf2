/*
 * Shows the account screen for one customer: name, number, email, an invoice-by-mail switch, a
 * notifications switch, and buttons that open the password and email dialogs. onCreateView finds
 * the views and attaches their listeners. onViewCreated then picks the customer and fills the
 * views, with the inicializado flag keeping the switch listeners quiet while it does so. Turning
 * the mail switch changes the customer's mail flag and sends the whole customer through
 * CmdModificarCliente. On success, the stored copy in preferences is replaced only when it is the
 * same customer.
 */
package com.misavik.verdnaturaventas.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdModificarCliente;
import com.misavik.verdnaturaventas.dialog.DialogCambiarEmail;
import com.misavik.verdnaturaventas.dialog.DialogCambiarPassword;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.sollazo.baselibrary.toolbar.ToolbarColores;

public class FragmentCuenta extends FragmentBase
{
    private TextViewRoboto txtUsuario, txtNumeroUsuario, txtMail;
    private Switch swtMail, swtNotificaciones;
    private ImageView imgCambiarPassword, imgEmail;
    /**
     * The customer being shown and edited. It is set in onViewCreated and changed in place by
     * cambiarFactura and setEmail, so each actualizarCliente call sends the latest values.
     */
    private ClienteVentas cliente;
    private CardView cardNumero, cardMail, cardInvoice;
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        View view = inflater.inflate(R.layout.fragment_cuenta, container,false);
        
        txtUsuario = (TextViewRoboto) view.findViewById(R.id.textview_fragment_cuenta_nombre_usuario);
        txtNumeroUsuario = (TextViewRoboto) view.findViewById(R.id.textview_fragment_cuenta_numero_usuario);
        txtMail = (TextViewRoboto) view.findViewById(R.id.textview_fragment_cuenta_nombre_mail);
        
        swtMail = (Switch) view.findViewById(R.id.switch_fragment_cuenta_mail);
        swtNotificaciones = (Switch) view.findViewById(R.id.switch_fragment_cuenta_notifications);
        
        imgCambiarPassword = (ImageView) view.findViewById(R.id.imageview_fragment_cuenta_cambiar_password);
        imgEmail = (ImageView) view.findViewById(R.id.imageview_fragment_cuenta_cambiar_email);
        
        // progress and contenedor are inherited fields, filled here with this layout's own
        // progress bar and container.
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        contenedor = (LinearLayout) view.findViewById(R.id.linear_cuenta_contenedor);
        
        cardNumero = (CardView) view.findViewById(R.id.cardview_fragment_cuenta_numero);
        cardMail = (CardView) view.findViewById(R.id.cardview_fragment_cuenta_mail);
        cardInvoice = (CardView) view.findViewById(R.id.cardview_fragment_cuenta_invoice);
        
        // Both images get an OnClick listener; setClickActions tells them apart by the view id.
        imgCambiarPassword.setOnClickListener(new OnClick());
        imgEmail.setOnClickListener(new OnClick());
        
        swtMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // inicializado is false while onViewCreated sets the switch from the customer's
                // data, so that programmatic change sends no update. Only a toggle after setup
                // reaches cambiarFactura and the server.
                if (inicializado) cambiarFactura(isChecked);
            }
        });
    
        swtNotificaciones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Same guard as the mail switch: the preference is only touched by a toggle made
                // after the view is filled.
                if (inicializado) preferences.setRecibirNotificaciones();
            }
        });
        
        // The account screen uses a plain colored toolbar titled from resources, built each time
        // the view is created.
        activity.crearToolbar(new ToolbarColores(activity, activity.getResources().getString(R.string.fragment_cuenta_cuenta), true, null));
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A view built again (saved state or back stack) must not pass its setChecked calls on.
        inicializado = false;
        
        // A customer attached to the current order takes precedence over the one stored in
        // preferences.
        if (pedido.getOrder().getCliente() != null) cliente = pedido.getOrder().getCliente();
        else cliente = preferences.recuperarCliente();
        
        // Notification settings belong to the stored customer, so the switch is hidden when the
        // screen shows a different customer taken from the order.
        if (preferences.recuperarCliente().getId_Cliente() != cliente.getId_Cliente()) swtNotificaciones.setVisibility(View.GONE);
        
        txtUsuario.setText(cliente.getName());
        // Turns the numeric id into text. Passing a number straight to setText would be read as a
        // string resource id.
        txtNumeroUsuario.setText(cliente.getId_Cliente() + "");
        txtMail.setText(cliente.getEmail());
        
        // Any non-zero mail value checks the switch; cambiarFactura only ever writes 1 (on) or 0
        // (off).
        if (cliente.getMail() != 0) swtMail.setChecked(true);
        else swtMail.setChecked(false);
        
        swtNotificaciones.setChecked(preferences.recibirNotificaciones());
        
        // The cards are passed to showElements only after all their text and switches have been
        // set.
        showElements(cardNumero, cardMail, cardInvoice);
        
        inicializado = true;
    }
    
    @Override
    protected void setClickActions(int id)
    {
        super.setClickActions(id);
        DialogCambiarPassword dialog;
        DialogCambiarEmail dialogMail;
        
        switch (id)
        {
            // Each dialog is shown through the fragment manager under its own tag.
            case R.id.imageview_fragment_cuenta_cambiar_password:
                dialog = new DialogCambiarPassword();
                dialog.show(getFragmentManager(), "dialogPassword");
                break;
            case R.id.imageview_fragment_cuenta_cambiar_email:
                dialogMail = new DialogCambiarEmail();
                dialogMail.show(getFragmentManager(), "dialogMail");
                break;
        }
    }
    
    /**
     * Maps the switch state onto the customer's numeric mail flag, then sends the customer. The
     * local object changes before the request, so it keeps the new value even if the request
     * fails.
     */
    public void cambiarFactura(boolean recibir)
    {
        if (recibir) cliente.setMail(1);
        else cliente.setMail(0);
        actualizarCliente();
    }
    
    public void actualizarCliente()
    {
        // The progress bar stays up until Realice runs; on error, the CommandError choices take
        // over.
        showProgress(true);
        final CmdModificarCliente cmd = new CmdModificarCliente(cliente);
        cmd.setOnFinished(new CommandOperation()
        {
            @Override
            public void Realice(CommandBase mC)
            {
                showProgress(false);
                // Only overwrite the stored customer when it is the one edited here. Editing an
                // order's other customer must not replace the logged-in customer's saved data.
                if (preferences.recuperarCliente().getId_Cliente() == cliente.getId_Cliente())
                    preferences.guardarCliente(cliente);
            }
        });
        
        cmd.setErrorManager(new CommandError()
        {
            @Override
            public void Retry(CommandBase cmd)
            {
                // Retry sends the same, already modified customer again.
                actualizarCliente();
            }
            
            @Override
            public void Accept(CommandBase cmd)
            {
                // Accept drops this screen for a new FragmentCuenta, which reloads the customer
                // from the order or preferences.
                activity.cambiarFragment(new FragmentCuenta());
            }
        });
        
        execute(cmd);
    }
    
    /**
     * The shown customer gets the new email too, so a later update does not send the old one back.
     */
    public void setEmail(String mail)
    {
        cliente.setEmail(mail);
        txtMail.setText(mail);
    }
}
