/*
 * Shows the detail of one sales article: photo, name, producer, size and color, stock,
 * description, and lists of similar and also-bought articles, under a toolbar that becomes opaque
 * as the page scrolls. The article either arrives ready in the arguments, or is fetched by
 * CmdObtenerArticuloVenta from the requested article ARTICULO_RECUPERADO, or by
 * CmdObtenerArticuloBarcode from a barcode. onViewCreated picks among these three paths.
 * createView paints every view from articulo, so it may only run once articulo is set. Tapping a
 * related article reloads this same fragment's content in place through getArticulo.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.sollazo.baselibrary.MyApplication;
import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.sollazo.baselibrary.dialog.DialogBuscar;
import com.nineoldandroids.view.ViewHelper;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.command.CmdObtenerArticuloBarcode;
import com.misavik.verdnaturaventas.command.CmdObtenerArticuloVenta;
import com.misavik.verdnaturaventas.controller.ControllerArticulo;
import com.misavik.verdnaturaventas.core.Colores;
import com.misavik.verdnaturaventas.core.ItemArticuloRelacionado;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.List;

public class FragmentDetalleArticulo extends FragmentBase implements ObservableScrollViewCallbacks
{
    /**
     * Argument keys. ARTICULO holds a fully loaded article; ARTICULO_RECUPERADO holds the article
     * to fetch; BARCODE holds a code to look up.
     */
    public static final String ARTICULO = "ARTICULO";
    public static final String ARTICULO_RECUPERADO = "ARTICULO_RECUPERADO";
    public static final String BARCODE = "BARCODE";
    
    private ImageView imgFoto, imgCarrito, imgPanel, imgBuscar, imgMiniatura;
    private TextViewRoboto txtNombre, txtMedida, txtProveedor, txtDisponible, txtTextComprar, txtSimilares, txtComprados, txtTextoDisponible,
            txtUnidas;
    private ObservableScrollView mScrollView;
    private View mToolbarView;
    private TextView txtToolbarTitle, txtEmpty;
    private LinearLayout lnrRelacionados, lnrComprados;
    private RelativeLayout relativeLayout;
    private TextViewRoboto txtDescipcion;
    
    /**
     * articulo is the article on screen and stays null while a fetch is pending.
     * articuloRecuperado supplies the ids that getArticulo asks for.
     */
    private ArticuloVentas articulo, articuloRecuperado;
    private String barcode;
    
    @Override
    protected void loadArgs(Bundle args)
    {
        super.loadArgs(args);
        articulo = args.getParcelable(ARTICULO);
        articuloRecuperado = args.getParcelable(ARTICULO_RECUPERADO);
        // The "DIALOGO" key is written as a literal here and in onSaveInstanceState, so both
        // spellings must stay the same.
        dialogoAbierto = args.getBoolean("DIALOGO", false);
        barcode = args.getString(BARCODE, null);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the loaded article and the requested one, so a recreated fragment can show
        // articulo again without a new request. The barcode is not written back.
        outState.putParcelable(ARTICULO, articulo);
        outState.putParcelable(ARTICULO_RECUPERADO, articuloRecuperado);
        outState.putBoolean("DIALOGO", dialogoAbierto);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The toolbar is passed as null because this layout carries its own toolbar views:
        // background, title and the search, panel and cart buttons found below.
        activity.crearToolbar(null);
        View view = inflater.inflate(R.layout.fragment_articulo_toolbar, container, false);
        imgFoto = (ImageView) view.findViewById(R.id.imageview_fragment_articulo_foto);
        imgMiniatura = (ImageView) view.findViewById(R.id.imageview_fragment_articulo_miniatura);
        txtNombre = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_nombre);
        txtProveedor = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_proveedor);
        txtMedida = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_medida_color);
        txtDisponible = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_disponible);
        txtTextoDisponible = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_disponible_disponible);
        lnrRelacionados = (LinearLayout) view.findViewById(R.id.linear_fragment_detalle_articulo_relacionados);
        lnrComprados = (LinearLayout) view.findViewById(R.id.linear_fragment_detalle_articulo_comprados);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_fragment_articulo_contenedor);
        txtSimilares = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_similares);
        txtComprados = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_comprados);
        txtTextComprar = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_comprar);
        mScrollView = (ObservableScrollView) view.findViewById(R.id.scrollview_fragment_detalle_articulo_scroll);
        mToolbarView = view.findViewById(R.id.relativelayout_toolbar_colores_background);
        txtToolbarTitle = (TextView) view.findViewById(R.id.textview_toolbar_colores_titulo);
        txtEmpty = (TextView) view.findViewById(R.id.text_empty);
        txtUnidas = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_unidades);
        
        imgBuscar = (ImageView) view.findViewById(R.id.imageview_toolbar_colores_buscar);
        imgPanel = (ImageView) view.findViewById(R.id.imageview_toolbar_colores_panel);
        imgCarrito = (ImageView) view.findViewById(R.id.imageview_toolbar_colores_carrito);
        
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment_articulo);
        
        txtDescipcion = (TextViewRoboto) view.findViewById(R.id.textview_fragment_articulo_disponible_descripcion);
        
        // The whole article container is the inherited contenedor, which the empty-state branches
        // hide to leave only txtEmpty visible.
        contenedor = relativeLayout;
        
        return view;
    }
    
    public void createView()
    {
        // The article's reino picks both the accent color and the darker shade for the top bar.
        int color = Colores.getColor(articulo.getReino());
        activity.pintarBarraSuperior(Colores.getColorDark(articulo.getReino()));
        
        txtTextComprar.setTextColor(color);
        // The toolbar starts fully transparent (alpha 0) with the article's color; onScrollChanged
        // raises the alpha as the page scrolls.
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, color));
        
        // Listeners are set here rather than in onCreateView, so no click can reach
        // setClickActions before articulo exists.
        imgBuscar.setOnClickListener(new OnClick());
        imgPanel.setOnClickListener(new OnClick());
        imgCarrito.setOnClickListener(new OnClick());
        imgFoto.setOnClickListener(new OnClick());
        
        txtTextComprar.setOnClickListener(new OnClick());
        
        txtNombre.setText(articulo.getArticle());
        txtProveedor.setText(articulo.getProductor().toUpperCase());
        txtMedida.setText(articulo.getMedida() + " " + articulo.getColor().toUpperCase());
        // Available stock is cast to int before going into the formatted string, so a value such
        // as 12.0 shows as 12.
        txtDisponible.setText(getActivity().getResources().getString(R.string.fragment_detalle_articulo_disponible, (int) articulo.getAvailable()));
        txtTextoDisponible.setTypeface("Roboto-ThinItalic.ttf");
        txtSimilares.setTypeface("Roboto-Thin.ttf");
        txtComprados.setTypeface("Roboto-Thin.ttf");
        
        txtDescipcion.setTypeface("Roboto-Regular.ttf");
        txtDescipcion.setText(articulo.getDescripcion());
        // An empty description hides the whole text view instead of leaving a blank line. The else
        // branch restores it, because this method runs again for each related article loaded into
        // the same views.
        if (txtDescipcion.getText().toString().length() == 0) txtDescipcion.setVisibility(View.GONE);
        else txtDescipcion.setVisibility(View.VISIBLE);
        
        txtUnidas.setText(articulo.getUnidades() + " " + getResources().getString(R.string.fragment_articulo_unidades));
        // The units text is shown only when the count is below 1, for example 0, and is hidden for
        // 1 or more.
        if(articulo.getUnidades() >= 1) txtUnidas.setVisibility(View.GONE);
        else txtUnidas.setVisibility(View.VISIBLE);
        
        // Registering this fragment as the scroll callback here ties the fading toolbar and the
        // photo offset to a loaded article.
        mScrollView.setScrollViewCallbacks(this);
        txtToolbarTitle.setText(articulo.getTipo());
        
        // Each related section, title and list, is hidden when its list is null or empty, and
        // shown again for a related article that has one.
        if (articulo.getArticulosSimilares() != null && articulo.getArticulosSimilares().size() > 0)
        {
            mostrarArticulosRelacionados(articulo.getArticulosSimilares(), lnrRelacionados);
            txtSimilares.setVisibility(View.VISIBLE);
            lnrRelacionados.setVisibility(View.VISIBLE);
        }
        else
        {
            txtSimilares.setVisibility(View.GONE);
            lnrRelacionados.setVisibility(View.GONE);
        }
        
        if (articulo.getArticulosComprados() != null && articulo.getArticulosComprados().size() > 0)
        {
            mostrarArticulosRelacionados(articulo.getArticulosComprados(), lnrComprados);
            txtComprados.setVisibility(View.VISIBLE);
            lnrComprados.setVisibility(View.VISIBLE);
        }
        else
        {
            txtComprados.setVisibility(View.GONE);
            lnrComprados.setVisibility(View.GONE);
        }
    
        // The same foto key loads two sizes: the large image without a transform, and the small
        // thumbnail rounded.
        MyApplication.downloadImg("http://test-img.example/image-data/catalog/900x900/" + articulo.getFoto() + ".png", imgFoto, MyApplication.TRANSFORM_NONE);
        MyApplication.downloadImg("http://test-img.example/image-data/catalog/200x200/" + articulo.getFoto() + ".png", imgMiniatura, MyApplication.TRANSFORM_ROUNDED);
    }
    
    @Override
    protected void setClickActions(int id)
    {
        super.setClickActions(id);
        
        switch (id)
        {
            case R.id.imageview_fragment_articulo_foto:
                // The photo key travels to FragmentImage under "IMAGEN", and the full-screen view
                // opens as a new fragment.
                Bundle bundle = new Bundle();
                bundle.putString("IMAGEN", articulo.getFoto());
                activity.cambiarFragment(new FragmentImage(), bundle);
                break;
            case R.id.textview_fragment_articulo_comprar:
                // Opens the buy dialog for this article and records that it is open; the flag is
                // saved with the instance state.
                ControllerArticulo.generarDialog(articulo, activity);
                dialogoAbierto = true;
                break;
            case R.id.imageview_toolbar_colores_panel:
                activity.abrirDrawerIzquierdo();
                break;
            case R.id.imageview_toolbar_colores_buscar:
                // The search dialog is created with a camera icon.
                DialogBuscar dialog = new DialogBuscar(activity, R.drawable.ic_action_camera);
                dialog.show();
                break;
            case R.id.imageview_toolbar_colores_carrito:
                activity.abrirDrawerDerecho();
                break;
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        // Three start paths: an article already loaded (from arguments or saved state) is drawn at
        // once; otherwise a barcode, if any, is looked up; otherwise articuloRecuperado is
        // fetched.
        if (articulo == null)
        {
            if(barcode == null) getArticulo();
            else getArticuloBarcode();
        }
        
        else createView();
    }
    
    /**
     * Fetches the full article for articuloRecuperado, which must not be null. It uses the order's
     * date, the default consignee and the order's agency.
     */
    public void getArticulo()
    {
        showProgress(true);
        final CmdObtenerArticuloVenta cmd = new CmdObtenerArticuloVenta(pedido.getOrder().getCalendario().getFormatFecha(),
                                                                        pedido.getConsignatarioDefecto().getId_Consigna(),
                                                                        pedido.getOrder().getAgencia().getId_Agencia(),
                                                                        articuloRecuperado.getId_Tipo(), articuloRecuperado.getId_Article(),
                                                                        articuloRecuperado.getWarehouse_id());
        cmd.setOnFinished(new CommandOperation()
        {
            @Override
            public void Realice(CommandBase mC)
            {
                ArticuloVentas art = cmd.getArticulo();
                // The type id is copied from the requested article onto the result, so it keeps
                // the type it was asked for.
                art.setId_Tipo(articuloRecuperado.getId_Tipo());
                
                // Only an article with stock above 0 is shown. With 0 the page switches to the
                // not-available message, and the progress bar is hidden directly because
                // showProgress(false) is not called on this branch.
                if (art.getAvailable() > 0)
                {
                    articulo = art;
                    createView();
                    showProgress(false);
                }
                
                else
                {
                    txtEmpty.setText(getResources().getString(R.string.activity_base_articulo_no_disponible));
                    txtEmpty.setVisibility(View.VISIBLE);
                    contenedor.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }
            }
        });
        
        cmd.setErrorManager(new CommandError()
        {
            @Override
            public void Retry(CommandBase cmd)
            {
                // Retry repeats the request with the same articuloRecuperado; Accept leaves the
                // screen.
                getArticulo();
            }
            
            @Override
            public void Accept(CommandBase cmd)
            {
                activity.onBackPressed();
            }
        });
        
        execute(cmd);
    }
    
    /**
     * The barcode lookup uses the order's active consignee, whereas getArticulo uses the default
     * one.
     */
    public void getArticuloBarcode()
    {
        showProgress(true);
        final CmdObtenerArticuloBarcode cmd = new CmdObtenerArticuloBarcode(barcode, pedido.getOrder().getAgencia().getId_Agencia(),
                                                                            pedido.getOrder().getConsignatarioActivo().getId_Consigna(),
                                                                            pedido.getOrder().getCalendario().getFormatFecha());
        
        cmd.setOnFinished(new CommandOperation()
        {
            @Override
            public void Realice(CommandBase mC)
            {
                ArticuloVentas a = cmd.getArticulo();
                showProgress(false);
                
                // A null result means the barcode matched no article. A result with id 0 is
                // treated as not available. Any other result is drawn as it comes, without the
                // stock check that getArticulo makes.
                if (a == null)
                {
                    txtEmpty.setText(getResources().getString(R.string.activity_base_articulo_no_existe));
                    txtEmpty.setVisibility(View.VISIBLE);
                    contenedor.setVisibility(View.GONE);
                }
                else if (a.getId_Article() == 0)
                {
                    txtEmpty.setText(getResources().getString(R.string.activity_base_articulo_no_disponible));
                    txtEmpty.setVisibility(View.VISIBLE);
                    contenedor.setVisibility(View.GONE);
                }
                else
                {
                    articulo = a;
                    createView();
                }
            }
        });
        
        cmd.setErrorManager(new CommandError()
        {
            @Override
            public void Retry(CommandBase cmd)
            {
                getArticuloBarcode();
            }
            
            @Override
            public void Accept(CommandBase cmd)
            {
                activity.onBackPressed();
            }
        });
        
        execute(cmd);
    }
    
    /**
     * Fills a related-articles section, clearing it first so repeated calls from createView or
     * recalcularPrecios do not stack duplicate rows.
     */
    public void mostrarArticulosRelacionados(List<ArticuloVentas> articulos, LinearLayout linear)
    {
        List<ItemArticuloRelacionado> items = ControllerArticulo.mostrarArticulosRelacionados(articulos, activity);
        linear.removeAllViews();
        
        // Each item's position in items is used to find its article in articulos, so the
        // controller must return one item per article in the same order.
        for(final ItemArticuloRelacionado item : items)
        {
            item.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Loads the tapped article into this fragment. articulo is set to null so the
                    // scroll callback skips painting until the fetch finishes, and then
                    // getArticulo redraws every view through createView.
                    articuloRecuperado = articulos.get(items.indexOf(item));
                    articulo = null;
                    getArticulo();
                }
            });
            
            linear.addView(item);
        }
    }
    
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
    {
        // La barra se vuelve opaca al hacer scroll y la foto se desplaza a media velocidad
        // A related article still on its way has nothing to paint yet.
        if (articulo == null) return;
        int baseColor = Colores.getColor(articulo.getReino());
        // The toolbar reaches full opacity after 230 pixels of scroll: at 115 the alpha is 0.5,
        // and at 230 or more it stays at 1.
        float alpha = Math.min(1, (float) scrollY / 230);
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division moves the photo at half the scroll speed, so a scroll of 101 shifts it
        // by 50.
        ViewHelper.setTranslationY(imgFoto, scrollY / 2);
    }
    
    /**
     * These two callbacks are required by ObservableScrollViewCallbacks; touch and release need no
     * handling here.
     */
    @Override
    public void onDownMotionEvent()
    {
    
    }
    
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState)
    {
    
    }
    
    @Override
    public void recalcularPrecios()
    {
        // After the base class recalculates prices, only the similar-articles list is rebuilt from
        // articulo, so articulo must already be loaded when this runs.
        super.recalcularPrecios();
        mostrarArticulosRelacionados(articulo.getArticulosSimilares(), lnrRelacionados);
    }
}
