/*
 * Shows the list of Tipo entries for one kingdom and its filters, loaded by CmdObtenerTipos and
 * displayed through AdapterTipos, and opens FragmentArticulos for the tapped entry. The
 * ParametrosReino in parametros comes from the arguments. It drives the request, the toolbar
 * colours and the next screen's arguments, so it must be loaded before onCreateView runs. The
 * fetched list is kept in tipos and goes through saved state, so a recreated fragment rebinds it
 * without a new request.
 */
package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.adapter.AdapterTipos;
import com.misavik.verdnaturaventas.command.CmdObtenerTipos;
import com.misavik.verdnaturaventas.core.Colores;
import com.misavik.verdnaturaventas.model.ParametrosReino;
import com.misavik.verdnaturaventas.model.Tipo;
import com.sollazo.baselibrary.toolbar.ToolbarColores;

import java.util.ArrayList;
import java.util.List;

public class FragmentFamilias extends FragmentBase {

    public static final String TIPOS = "TIPOS";
    public static final String PARAMETROS = "PARAMETROS";
    private ListView lstFamilias;
    private ParametrosReino parametros;
    private List<Tipo> tipos;

    @Override
    protected void loadArgs(Bundle b) {
        super.loadArgs(b);
        // Every later use of parametros dereferences it, so the arguments must carry PARAMETROS.
        parametros = b.getParcelable(PARAMETROS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored non-null list makes obtenerTipos skip the request and bind it directly.
            tipos = savedInstanceState.getParcelableArrayList(TIPOS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PARAMETROS,parametros);
        // The cast needs tipos to be an ArrayList or null. A null list is stored as null, and the
        // next start fetches again.
        outState.putParcelableArrayList(TIPOS, (ArrayList<? extends Parcelable>) tipos);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_listview_generico, container, false);

        lstFamilias = (ListView) view.findViewById(R.id.listview_generico);
        // Sets the inherited progress and contenedor fields to this layout's bar and list.
        progress = (ProgressBar) view.findViewById(R.id.progress_fragment_listview_generico);
        contenedor = lstFamilias;
        mostrarToolbarFamilias();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lstFamilias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Tipo tipo = (Tipo) adapterView.getItemAtPosition(position);
                Bundle b = new Bundle();
                b.putParcelable(PARAMETROS,parametros);
                // The next screen receives the same parameters plus the tapped Tipo under the
                // literal key "TIPO".
                b.putParcelable("TIPO", tipo);
                activity.cambiarFragment(new FragmentArticulos(),b);
            }
        });
        obtenerTipos();
    }

    /**
     * Binds the cached list when there is one. Otherwise it shows progress and requests types
     * filtered by kingdom, cadena, agency, consignee and date. On success the callback stores the
     * list and builds the adapter. On error, Retry re-enters this method, where tipos is still
     * null, so a new command is built; Accept leaves the screen through the activity's back
     * handling.
     */
    public void obtenerTipos() {
        if (tipos == null) {
            showProgress(true);
            CmdObtenerTipos cmd = new CmdObtenerTipos(parametros.getReino(), parametros.getCadena(), parametros.getAgencia(), parametros.getConsignatario(), parametros.getFecha());
            cmd.setOnFinished(new CommandOperation() {
                @Override
                public void Realice(CommandBase sender) {
                    // Storing the result first lets onSaveInstanceState keep it and lets later
                    // calls take the cached branch.
                    tipos = ((CmdObtenerTipos) sender).getTipos();
                    AdapterTipos lista = new AdapterTipos(getActivity(), R.layout.item_simple_doble, tipos);
                    lstFamilias.setAdapter(lista);
                    showProgress(false);
                }
            });
            cmd.setErrorManager(new CommandError() {
                @Override
                public void Retry(CommandBase commandBase) {
                    obtenerTipos();
                }

                @Override
                public void Accept(CommandBase commandBase) {
                    activity.onBackPressed();
                }
            });
            execute(cmd);
        } else {
            AdapterTipos lista = new AdapterTipos(getActivity(), R.layout.item_simple_doble, tipos);
            lstFamilias.setAdapter(lista);
        }
    }

    public void mostrarToolbarFamilias() {
        ToolbarColores temp = new ToolbarColores(activity, parametros.getNombre(), true, "buscar_dialog");
        // A non-empty cadena gives a light toolbar: white with black as the dark colour,
        // light-colour mode, no separation and no icons. An empty one takes the kingdom's colours
        // from Colores.
        if (parametros.getCadena().length() > 0) {
            activity.crearToolbar(temp, getResources().getColor(R.color.blanco), getResources().getColor(R.color.negro));
            temp.modificarToolbarcoloresClaros();
            temp.setSeparacion(0);
            temp.removeIcons();
        } else {
            activity.crearToolbar(temp, Colores.getColor(parametros.getReino()), Colores.getColorDark(parametros.getReino()));
        }
    }
}
