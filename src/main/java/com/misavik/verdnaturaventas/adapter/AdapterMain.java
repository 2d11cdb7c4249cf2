/*
 * Feeds the main menu buttons to a RecyclerView from a list of BotonMain. Each row shows the
 * item's name in lowercase, a drawable looked up by the item's image resource id, and a background
 * colour that Colores returns for the item's reino. Row taps reach the adapter and are passed to
 * the listener set with setOnClickListener, and getItem returns the item at a position.
 */
package com.misavik.verdnaturaventas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sollazo.baselibrary.components.TextViewRoboto;
import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.core.Colores;
import com.misavik.verdnaturaventas.model.BotonMain;

import java.util.List;

public class AdapterMain extends RecyclerView.Adapter<AdapterMain.BotonesViewHolder> implements View.OnClickListener {

    private List<BotonMain> botones;
    private View.OnClickListener listener;


    /**
     * The list is kept by reference, not copied, so changes to it appear only after the adapter is
     * notified.
     */
    public AdapterMain(List<BotonMain> b) { this.botones = b; }

    @Override
    public BotonesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_boton_main, viewGroup, false);

        // The adapter itself is the click listener for every row, and it relays the tapped view to
        // the listener set later.
        itemView.setOnClickListener(this);

        return new BotonesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BotonesViewHolder viewHolder, int pos) {
        final BotonMain item = botones.get(pos);
        viewHolder.bindTitular(item);
    }

    @Override
    public int getItemCount() {
        return botones.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
    public BotonMain getItem(int pos) {
        return botones.get(pos);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static class BotonesViewHolder extends RecyclerView.ViewHolder {

        private TextViewRoboto txtFamilia;
        private ImageView imgFamilia;
        private Button btnFamilia;

        public BotonesViewHolder(View itemView) {
            super(itemView);

            txtFamilia = (TextViewRoboto) itemView.findViewById(R.id.textview_boton_main);
            imgFamilia = (ImageView) itemView.findViewById(R.id.imageview_boton_main);
            btnFamilia = (Button) itemView.findViewById(R.id.button_main);
        }

        public void bindTitular(final BotonMain b) {
            txtFamilia.setText(b.getNombre().toLowerCase());
            // getImagen must be a drawable resource id. The drawable is loaded from the
            // application context instead of the row's context, and Context.getDrawable(int) needs
            // API 21 or later.
            imgFamilia.setImageDrawable(MyApplication.getContext().getDrawable(b.getImagen()));
            // setBackgroundColor replaces the button's background drawable with a plain colour, so
            // any shape or ripple from the layout is lost.
            btnFamilia.setBackgroundColor(Colores.getColor(b.getReino()));

        }


    }


}
