/*
 * Shows Consignatario items in a RecyclerView using a two-line layout, with consignatario as the
 * title and domicilio as the value. The adapter registers itself as the click and long-click
 * handler of every row. It forwards both events to listeners set by the caller, and either one may
 * be left unset.
 */
package com.misavik.verdnaturaventas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.Consignatario;

import java.util.List;

public class AdapterConsignatarios extends RecyclerView.Adapter<AdapterConsignatarios.ConsignatariosViewHolder> implements
        View.OnClickListener, View.OnLongClickListener {

    private View.OnClickListener listener;
    private View.OnLongClickListener longclick;
    private List<Consignatario> consignatarios;

    public AdapterConsignatarios(List<Consignatario> consignatarios) {
        this.consignatarios = consignatarios;
    }

    @Override
    public ConsignatariosViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_simple_doble, viewGroup, false);
        view.setOnClickListener(this);
        // Long presses go through onLongClick below, which decides whether the press counts as
        // handled.
        view.setOnLongClickListener(this);

        ConsignatariosViewHolder avh = new ConsignatariosViewHolder(view);
        return avh;
    }

    @Override
    public void onBindViewHolder(ConsignatariosViewHolder viewHolder, int position) {
        Consignatario item = consignatarios.get(position);
        viewHolder.bindTitular(item);
    }

    @Override
    public int getItemCount() {
        return consignatarios.size();
    }

    public Consignatario getItem(int position) {
        return consignatarios.get(position);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Independent of setOnClickListener; a caller can set either listener, both or neither.
     */
    public void setLongclick(View.OnLongClickListener longclick) {
        this.longclick = longclick;
    }

    @Override
    public void onClick(View view) {
        // With no click listener set, taps are ignored; the listener receives the row view.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The inner listener's own return value is ignored.
        if (longclick != null) {
            longclick.onLongClick(v);
        }
        // Returning true marks every long press as handled, even with no listener set, so a normal
        // click does not also fire after a long press.
        return true;
    }

    public static class ConsignatariosViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitulo;
        private TextView txtValue;

        public ConsignatariosViewHolder(View itemView) {
            super(itemView);
            txtTitulo = (TextView) itemView.findViewById(R.id.text_item_doble_titulo);
            txtValue = (TextView) itemView.findViewById(R.id.text_item_doble_valor);
        }

        /**
         * The consignatario fills the title line and the domicilio fills the value line.
         */
        public void bindTitular(Consignatario c) {
            txtTitulo.setText(c.getConsignatario());
            txtValue.setText(c.getDomicilio());
        }
    }


}
