/*
 * Shows the bank's payment page in a WebView and reports how the payment ended. When the view is
 * created, bank parameters already held in datos are used as they are; otherwise
 * CmdObtnerDatosPasarBanco fetches them. The page is then opened by POSTing a signed form to the
 * bank URL. A navigation to a payment callback address goes to transactionEnd, which sends ok or
 * ko through CmdTransactionEnd and goes back. The datos and pagado fields are shared between these
 * callbacks and onDestroy, which uses them to decide whether to send its own ko and how to call
 * pedido.showFinalizar.
 */
package com.misavik.verdnaturaventas.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdObtnerDatosPasarBanco;
import com.misavik.verdnaturaventas.command.CmdTransactionEnd;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.ParamsBanco;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FragmentNavegador extends FragmentBase {

    /**
     * Keys used both by loadArgs and by onSaveInstanceState, so values saved here are read back
     * under the same names.
     */
    public static final String DATOS_PASAR_BANCO = "DATOS_PASAR_BANCO";
    public static final String CANTIDAD = "CANTIDAD";
    public static final String DEUDA = "DEUDA";

    /**
     * Amount sent to the server when requesting bank parameters.
     */
    private double cantidad;
    /**
     * Signed bank parameters: null until fetched, and set back to null once the server has
     * accepted the result.
     */
    private ParamsBanco datos;
    private WebView webView;
    /**
     * True for a debt payment, which uses the stored client and today's date instead of the
     * current order's client and date.
     */
    private boolean isDeuda;
    /**
     * Set to true only by the ok callback; onDestroy reads it to choose between ok and ko
     * handling.
     */
    private boolean pagado;

    @Override
    protected void loadArgs(Bundle args) {
        super.loadArgs(args);

        // A missing key gives null here and 0.0 for the amount; a null datos makes onViewCreated
        // fetch the parameters.
        datos = args.getParcelable(DATOS_PASAR_BANCO);
        cantidad = args.getDouble(CANTIDAD);
        isDeuda = args.getBoolean(DEUDA, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(DATOS_PASAR_BANCO, datos);
        outState.putDouble(CANTIDAD, cantidad);
        outState.putBoolean(DEUDA, isDeuda);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_navegador, container, false);

        progress = (ProgressBar) view.findViewById(R.id.progress_fragment);
        webView = (WebView) view.findViewById(R.id.webView);
        contenedor = webView;
        activity.crearToolbar(null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When parameters are already known, no server request is made and the form is simply
        // posted again.
        if (datos == null)
            obtenerDatosPasarBanco();
        else
            generateWebView();

        // Every new view starts as unpaid until an ok callback arrives.
        pagado = false;
    }

    public void generateWebView() {
        showProgress(true);

        // The bank page runs scripts and uses DOM storage, so both are switched on before it
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the bank's return addresses end the transaction, and returning true stops
                // the WebView from loading them. Any other navigation of the bank page loads.
                if (!url.equals(ControllerPedido.CALLBACK_PAGO_OK) && !url.equals(ControllerPedido.CALLBACK_PAGO_ERROR))
                    return false;
                // The bank order number from datos identifies the transaction whose result is
                // reported.
                transactionEnd(url, datos.getDSOrder());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the screen is left by going back instead of loading the
                // page.
                getActivity().onBackPressed();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The spinner stays visible during partial loads and is hidden only when loading
                // reaches 100.
                if (progress == 100) {
                    showProgress(false);
                }
            }
        });

        // postUrl sends the body as a form POST; the encoded text is plain ASCII, so the default
        // charset of getBytes does not change it.
        String postdata = generatePostData();
        webView.postUrl(datos.getUrl(), postdata.getBytes());
    }

    /**
     * Builds an application/x-www-form-urlencoded body with three fields, each value encoded as
     * UTF-8 so characters such as '+', '/' and '=' survive; for example "a+b=" becomes "a%2Bb%3D".
     * The version field takes its value from getDSSignature. If encoding throws, the empty string
     * is returned.
     */
    public String generatePostData() {
        String postdata = "";
        try {
            postdata = "Ds_SignatureVersion=" + URLEncoder.encode(datos.getDSSignature(), "UTF-8") +
                    "&Ds_MerchantParameters=" + URLEncoder.encode(datos.getEncodedParams(), "UTF-8") +
                    "&Ds_Signature=" + URLEncoder.encode(datos.getSignature(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return postdata;
    }

    public void obtenerDatosPasarBanco() {
        showProgress(true);

        // Debt payments use the client stored in preferences and today's date written as
        // four-digit year, two-digit month and two-digit day.
        ClienteVentas cliente = preferences.recuperarCliente();
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        String fecha = ft.format(date);

        // Order payments replace both values with the current order's client and date.
        if (!isDeuda) {
            cliente = pedido.getOrder().getCliente();
            fecha = pedido.getOrder().getFecha();
        }

        CmdObtnerDatosPasarBanco cmd = new CmdObtnerDatosPasarBanco(cantidad, fecha, cliente.getId_Cliente());

        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                // The page is built in the same callback, as soon as the parameters arrive.
                datos = ((CmdObtnerDatosPasarBanco) cmd).getDatos();
                generateWebView();
            }
        });

        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry calls the whole method again, which shows progress and builds a new
                // command.
                obtenerDatosPasarBanco();
            }

            @Override
            public void Accept(CommandBase cmd) {
                activity.onBackPressed();
            }
        });

        execute(cmd);

    }

    public void transactionEnd(final String url, final int transaccion) {
        String estado;

        // Only this exact address counts as paid; any other callback URL is reported as ko.
        if (url.equals("http://ok/")) {
            estado = "ok";
            // The flag is set before the server replies, so onDestroy already sees the outcome if
            // the screen closes during the request.
            pagado = true;
        } else {
            estado = "ko";
            pagado = false;
        }

        showProgress(true);

        CmdTransactionEnd cmd = new CmdTransactionEnd(estado, transaccion);

        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                showProgress(false);
                // Reported: onDestroy sends no second result.
                datos = null;
                activity.onBackPressed();
            }
        });

        cmd.setErrorManager(new CommandError() {
            @Override
            public void Retry(CommandBase cmd) {
                // Retry derives the state from the same URL again and resends it for the same
                // transaction.
                transactionEnd(url, transaccion);
            }

            @Override
            public void Accept(CommandBase cmd) {
                activity.onBackPressed();
            }
        });

        execute(cmd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A rotation builds the page again: the payment goes on.
        if (activity.isChangingConfigurations())
            return;

        if (pedido == null) {
            // A controller is created if none is available, so showFinalizar can still be called.
            pedido = new ControllerPedido(activity);
        }

        // Bank data may not have arrived yet if the user leaves while loading, and is cleared once
        // the result is reported
        if (!pagado && datos != null) {
            // The result is sent without a finish or error handler, so its outcome is not acted
            // on.
            CmdTransactionEnd cmd = new CmdTransactionEnd("ko", datos.getDSOrder());
            execute(cmd);
        }

        // Runs on every destroy but a rotation's, whether or not the payment finished, with the
        // debt and paid flags.
        pedido.showFinalizar(isDeuda , pagado);
    }

}
