package com.sollazo.baselibrary.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.sollazo.baselibrary.ActivityBase;
import com.sollazo.baselibrary.command.CommandBase;

/**
 * Base de los fragments. Las subclases leen sus argumentos en loadArgs, reciben los clicks de
 * OnClick en setClickActions y asignan progress y contenedor para showProgress.
 */
public class FragmentBase extends Fragment {

    protected ProgressBar progress;
    protected View contenedor;

    protected void loadArgs(Bundle args) {
    }

    protected void setClickActions(int idView) {
    }

    /**
     * Muestra la barra de progreso y oculta el contenedor, o al reves.
     */
    public void showProgress(boolean show) {
        if (show) {
            progress.setVisibility(View.VISIBLE);
            contenedor.setVisibility(View.INVISIBLE);
        } else {
            progress.setVisibility(View.GONE);
            contenedor.setVisibility(View.VISIBLE);
        }
    }

    public void execute(CommandBase cmd) {
        ((ActivityBase) getActivity()).execute(cmd);
    }

    public class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setClickActions(v.getId());
        }
    }
}
