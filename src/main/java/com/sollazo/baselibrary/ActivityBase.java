package com.sollazo.baselibrary;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.dialog.DialogBuscar;
import com.sollazo.baselibrary.fragment.FragmentBase;
import com.sollazo.baselibrary.model.ResultadoBusqueda;
import com.sollazo.baselibrary.toolbar.ToolbarBuscar;
import com.sollazo.baselibrary.toolbar.ToolbarColores;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Todas las activitys heredaran de esta clase, de esta forma se optimizan recursos utilizando solo
 * un layout con un DrawerLayout y loss contenedores para fragments. Incluye funcionalidades comunes a todas las
 * activitys como crear la toolbar y el NavigationDrawer.
 * Incluye soporte para cambiar fragments
 */
public class ActivityBase extends ActionBarActivity {


    /**
     * The fragment currently in the main container. cambiarFragment, backPress and
     * setFragmentActivo reassign it; compararFragments reads it.
     */
    protected FragmentBase fragmentActivo;
    protected FragmentBase fragmentSecundario;
    protected int contenedor, contenedor_izquierdo;
    /**
     * Only execute sets this true, after a command passes the connectivity check. onPause,
     * onBackPressed and the three-argument cambiarFragment clear it.
     */
    protected boolean ejecutando =false;
    protected Toolbar toolbar;
    protected DrawerLayout drawerLayout;
    protected LinearLayout lnrIzquierda, lnrDerecha;
    protected ProgressBar progress;

    /**
     * Metodo para eventos que se inicializan al iniciar la activity
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        //Guardamos los IDs del contenedor para los Fragments
        contenedor = R.id.contenedor;

        // When the layout has no left container, contenedor_izquierdo keeps its default of 0.
        if (findViewById(R.id.contenedor_izquierdo) != null) {
            contenedor_izquierdo = R.id.contenedor_izquierdo;
        }

        //Creamos la barra de herramientas general
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Zero insets let the custom view added by crearToolbar fill the toolbar edge to edge.
        toolbar.setContentInsetsAbsolute(0, 0);

        // The title is hidden because the toolbar's content is always a custom view added by
        // crearToolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Creamos la toolbar con los colores por defecto ( toolbar normal) y establecemos esos misoms colores
        ToolbarColores tool = new ToolbarColores(this, getTitle().toString(),false);
        // This overload always paints the toolbar and the status bar black, whatever colours the
        // view carries.
        crearToolbar(tool);


        //Creamos el Drawer de Navegación
        createNavigationDrawer(null, null);

        //Desactivar la transicion entre activities
        overridePendingTransition(0, 0);

    }

    /**
     * Se ejecuta al parar actividad
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Se ejecuta al iniciar actividad
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Al reanudar actividad
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Al ir a segundo plano
     */
    @Override
    protected void onPause() {
        ejecutando=false;
        super.onPause();
    }

    /**
     * Al presionar el botón de back
     */
    @Override
    public void onBackPressed() {
        ejecutando = false;
        // Back is consumed in this order: the left drawer closes, then the right one, then a
        // search toolbar swallows the press. Only when none applies does backPress run. The
        // framework's default back handling is never called here.
        if(drawerLayout.isDrawerOpen(Gravity.LEFT)) drawerLayout.closeDrawer(Gravity.LEFT);
        else if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) drawerLayout.closeDrawer(Gravity.RIGHT);
        else if (!compararToolbar(ToolbarBuscar.class)) {
            //Si no entra en ninguno de los casos de regreso
            backPress();
        }
    }


    //DRAWER

    /**
     * Crea las dos barras deslizables  del Drawer Layout y sus correspondientes vistas personalizadas
     *
     * @param vIzquierda Objeto View que se anidara dentro del Drawer Izquierdo
     * @param vDerecha   Objeto View que se anidara dentro del Drawer Derecho
     */
    protected void createNavigationDrawer(View vIzquierda, View vDerecha) {

        //Obtenemos el Drawerlayout principal y los LinearLayouts donde iran los elementos del drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.main_navigation_drawer);
        lnrDerecha = (LinearLayout) findViewById(R.id.contenido_navigation_drawer_derecha);
        lnrIzquierda = (LinearLayout) findViewById(R.id.contenido_navigation_drawer_izquierda);

        //Bloqueamos por defecto los dos para bloquearlos y que no se puedan desplegar con el gesto
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.contenido_navigation_drawer_izquierda));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.contenido_navigation_drawer_derecha));

        //Dibujamos el elemento que ocupara el drawer izquierdo y lo desbloqueamos
        if (vIzquierda != null) {
            // Views are appended, and earlier content of the LinearLayout is not removed. Calling
            // this again with a view adds a second one.
            lnrIzquierda.addView(vIzquierda);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.contenido_navigation_drawer_izquierda));
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.contenido_navigation_drawer_izquierda));
        }

        //Dibujamos el elemento que ocupara el drawer derecho y lo desbloqueamos
        if (vDerecha != null) {
            lnrDerecha.addView(vDerecha);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.contenido_navigation_drawer_derecha));
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.contenido_navigation_drawer_derecha));
        }
    }

    /**
     * Retornamos el drawer layout
     *
     * @return DrawerLayout Drawer de la activity
     */
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Abrir el drawer izquierdo, si lo hubiese
     */
    public void abrirDrawerIzquierdo() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Abrir el drawer derecho, si lo hubiese
     */
    public void abrirDrawerDerecho() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Cerrar el drawer izquierdo, si lo hubiese
     */
    public void cerrarDrawerIzquierdo() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Cerrar el drawer derecho, si lo hubieses
     */
    public void cerrarDrawerDerecho() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }


    /**
     * Crear toolbar mostrando una barra en la parte superior. Podemos introducir Views en cualquier altura
     *
     * @param view View donde se cargará el contenido de la toolbar
     */
    public void crearToolbar(View view, int color, int darkColor) {

        // When view is null the toolbar is only hidden. Its previous children stay and remain
        // visible to compararToolbar.
        if (mostrarToolbar(view)) {
            toolbar.removeAllViews();
            toolbar.addView(view);
            toolbar.setBackgroundColor(color);
            pintarBarraSuperior(darkColor);
            toolbar.setVisibility(View.VISIBLE);
        }
        else toolbar.setVisibility(View.GONE);

    }

    /**
     * The status bar colour can only be set on API 21 and later. On older versions the call does
     * nothing.
     */
    public void pintarBarraSuperior(int darkColor) {
        //Pintar barra superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(darkColor);
        }
    }

    /**
     * Crea la toolbar normal con los colores pertinentes
     *
     * @param view Objeto View que se añadirá dentro de la Toolbar
     */
    public void crearToolbar(View view) {

        if (mostrarToolbar(view)) {
            toolbar.removeAllViews();
            toolbar.addView(view);

            int colorNegro = getResources().getColor(R.color.negro);
            toolbar.setBackgroundColor(colorNegro);

            //Pintar barra superior
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(colorNegro);
            }

            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }

    }

    /**
     * Método que se usa para decidir si mostrar una toolbar o no, puede usarse para nulear toolbars de fragments
     * su activity sea a la vez un fragment
     *
     * @return boolean true si se mostrará una toolbar, false si no
     */
    public boolean mostrarToolbar(View view) {
        if (view != null) return true;
        else return false;
    }



    /**
     * Método que cambia los colores predeterminados de la toolbar
     *
     * @param color     int para el color de fondo
     * @param darkColor int para pintar la barra superior
     */
    protected void setToolbarColores(int color, int darkColor) {

        toolbar.setBackgroundColor(color);

        //Pintar barra superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(darkColor);
        }


    }

    /**
     * Retorna el objeto Toolbar existente
     *
     * @return Toolbar Objeto de tipo toolbar presente en la activity
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Comparar un tipo de toolbar a una superclass
     *
     * @param tool Class de la toolbar  con la que comparar
     * @return boolean true si la toolbar es igual
     */
    public boolean compararToolbar(Class tool) {
        // This needs the toolbar to hold at least one child, because getChildAt(0) returns null
        // when it is empty. Only the exact class matches; subclasses compare unequal.
        String currentToolbar = toolbar.getChildAt(0).getClass().toString();
        String toolCompare = tool.toString();
        return currentToolbar.equals(toolCompare);
    }

    /**
     * Obtenemos el color de la barra
     *
     * @return
     */
    public int getToolbarColor(){
        Drawable colorDrawable = getToolbar().getBackground();
        // The cast holds only while the background is a ColorDrawable, as setBackgroundColor
        // leaves it.
        int toolbarColor = ((ColorDrawable)colorDrawable).getColor();
        return toolbarColor;
    }

    /**
     * Obtenemos el color inferior de la barra toolbar
     *
     * @return
     */
    public int getToolbarDarkColor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getWindow().getStatusBarColor();
        } else {
            // Before API 21 the status bar colour cannot be read, so this returns black, the same
            // colour crearToolbar(View) uses.
            return getResources().getColor(R.color.negro);
        }
    }

    //TOOLBAR BUSCAR

    //Listeners para buscar

    /**
     * Este método es interno para hacer la búsqueda pertinente sobre el contenido que esta en ese
     * momento en pantalla. Se invocará desde ToolbarBuscar cuando se atienda al evento de búsqueda
     *
     * @param cadena
     */
    public void buscar(String cadena) {

    }

    /**
     * Este metodo es interno para realizar operaciones con el autocomplete que se cargará en el ToolbarSearch
     *
     * @param cadena           Cadena escrita por el usuario en ese momento
     * @param dialogAutocomple Referencia hacia el autocomple para introducir los resultados
     */
    public void autocompletarDialog(String cadena, DialogBuscar dialogAutocomple) {
    }

    /**
     * Evento que se desencadenará cuando se pulse sobre una fila de la lista de búsqueda avanzada
     *
     * @param resultado
     */
    public void clickItemDialogBuscar(ResultadoBusqueda resultado) {

    }

    /**
     * Evento que se desencadenará cuando se pulse sobre una fla de la lista de resultados
     *
     * @param dialog
     */
    public void clickImagenDialog(DialogBuscar dialog) {

    }

    //FRAGMENT TRANSACTION

    /**
     * Comnparar un tipo de Fragment a una superclass.
     *
     * @param frag Class del fragment a comparar
     * @return boolean true si el fragment es igual
     */
    public boolean compararFragments(Class frag) {
        boolean equals = false;
        // A null active fragment or a null class gives false. Matching is by exact class, not by
        // subtype.
        if (fragmentActivo != null && frag != null) {
            String currentFragment = fragmentActivo.getClass().toString();
            String fragment = frag.toString();
            equals = currentFragment.equals(fragment);
        }
        return equals;
    }

    /**
     * Cargará el fragment indicado a través de un objeto FragmentBase
     *
     * @param fragment Objeto Fragment a cargar
     */
    public void cambiarFragment(FragmentBase fragment) {
        fragmentActivo = fragment;
        cambiarFragment(fragment, null);
    }

    /**
     * Cargará en el contenedor de fragments un fragment indicado por el objeto pasado como parametro
     *
     * @param fragment Objeto FragmentBase a carga
     * @param bundle   Elemento que contiene datos de tipo clave-valor que pueden utilizarse en los fragments
     */
    public void cambiarFragment(FragmentBase fragment, Bundle bundle) {
        cambiarFragment(fragment, null, bundle);
    }


    /**
     * Cargará en el cotendor el fragment indicado en los parametros
     *
     * @param fragmentContenedor Objeto FragmentBase a cargar en el contenedor principal
     * @param fragmentIzquierdo
     * @param bundle             Elemento que contiene datos de tipo clave-valor que pueden utilizarse en los fragments
     */
    public void cambiarFragment(FragmentBase fragmentContenedor, FragmentBase fragmentIzquierdo, Bundle bundle) {
        ejecutando=false;
        FragmentTransaction transaccion = getFragmentManager().beginTransaction();

        fragmentActivo = fragmentContenedor;
        fragmentSecundario = fragmentIzquierdo;

        // A left fragment that already has a view is shown again; a new one gets its view from the
        // transaction. Its container id must be non-zero.
        if(fragmentSecundario!=null){
            if(fragmentSecundario.getView()!=null) fragmentSecundario.getView().setVisibility(View.VISIBLE);
            fragmentSecundario.setArguments(bundle);
            transaccion.replace(contenedor_izquierdo, fragmentSecundario, fragmentIzquierdo.getClass().getName());
        }

        // Both fragments receive the same bundle, so a null bundle clears the arguments of both.
        fragmentActivo.setArguments(bundle);
        transaccion.replace(contenedor, fragmentActivo, fragmentContenedor.getClass().getName());
        // Every change is pushed onto the back stack without a name. commit is asynchronous, so
        // the container updates later.
        transaccion.addToBackStack(null);
        transaccion.commit();
    }

    /**
     * Al presionar el boton de atrás debemos establecer que el FragmentManager borre el último
     * fragment gestionado en el back stack y establecer el permanente esa nuevo uno
     */
    protected void backPress() {
       // This re-reads whatever fragment the container holds now, so fragmentActivo follows the
       // container rather than the last cambiarFragment call.
       fragmentActivo =  (FragmentBase) getFragmentManager().findFragmentById(R.id.contenedor);
    }



    //COMANDOS

    /**
     * Metodo para ejecutar y gestionar los comandos
     * @param cmd
     */
    public void execute(CommandBase cmd) {

        boolean ejecutar=true;
        if(cmd.isNeedInternet()){
            // The connectivity check only runs for commands that need internet. When offline, a
            // toast is shown, the command is skipped and ejecutando keeps its value.
            if(isOnline()==false){
                Toast.makeText(this,getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                ejecutar=false;
            }
        }

        if(ejecutar==true){
            ejecutando = true;
            cmd.execute(this);
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting already counts as online.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    public boolean isEjecutando() {
        return ejecutando;
    }

    public void setEjecutando(boolean ejecutando) {
        this.ejecutando = ejecutando;
    }

    public void setProgress(ProgressBar p) {
        progress = p;
    }


    public void abrirTeclado(EditText myEditText){
        myEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is showing
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void cerrarTeclado(EditText myEditText){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
    }

    protected void closeApp(){
        this.finish();
    }




    /**
     * Método general que crea y deja listo pero NO INICIALIZA un listener para una animación
     *
     * @param obj
     * @param met
     * @param typeParameters
     * @param parameters
     * @return
     */
    public Animation.AnimationListener crearAnimationListener(final Object obj, final String met, final Class[] typeParameters, final Object[] parameters) {

        Animation.AnimationListener end = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // getMethod finds only public methods, inherited ones included, whose
                    // parameter types match typeParameters exactly. Any failure is printed and
                    // swallowed, so the animation still ends with no error surfaced.
                    Method method = obj.getClass().getMethod(met, typeParameters);
                    method.invoke(obj, parameters);

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        };

        return end;
    }


    /**
     * Método general que crea lanza una animacion
     *
     * @param anim
     * @param resource
     * @param listner
     */
    public void startAnimation(int anim, View resource, Animation.AnimationListener listner) {
        Animation animacion = AnimationUtils.loadAnimation(this, anim);
        if (listner != null) {
            animacion.setAnimationListener(listner);
        }

        // Reset comes before the repeat settings and startAnimation, so a reloaded animation
        // always starts from its first frame.
        animacion.reset();
        // With INFINITE repeats the animation never ends on its own. A listener's onAnimationEnd
        // therefore runs only when the animation is stopped.
        animacion.setRepeatMode(Animation.RESTART);
        animacion.setRepeatCount(Animation.INFINITE);
        resource.startAnimation(animacion);
    }


    //CRUDS

    /**
     * Einstablecemos el fragment activo
     * @param fragmentActivo
     */
    public void setFragmentActivo(FragmentBase fragmentActivo) {
        this.fragmentActivo = fragmentActivo;
    }


}
