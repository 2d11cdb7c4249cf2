package com.sollazo.baselibrary.command;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.sollazo.baselibrary.ActivityBase;
import com.sollazo.baselibrary.R;
import com.sollazo.baselibrary.core.CommandError;
import com.sollazo.baselibrary.core.CommandOperation;

/**
 * Comando asincrono: Execute corre fuera del hilo de la interfaz y, al terminar, la operacion
 * indicada en setOnFinished corre en el hilo de la interfaz. Si Execute lanza una excepcion no se
 * llama a esa operacion: con un gestor de errores se ofrece reintentar o aceptar, y si no, cuando
 * showError es true, se muestra message o el texto de la excepcion.
 */
public class CommandBase extends AsyncTask<Void, Void, Exception> {

    protected boolean showError = true;
    protected String message;
    protected ActivityBase activity;
    private CommandOperation onFinished;
    private CommandError errorManager;

    protected void Execute() {
    }

    public void execute(ActivityBase activity) {
        this.activity = activity;
        execute();
    }

    public boolean isNeedInternet() {
        return true;
    }

    public void setOnFinished(CommandOperation onFinished) {
        this.onFinished = onFinished;
    }

    public void setErrorManager(CommandError errorManager) {
        this.errorManager = errorManager;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        try {
            Execute();
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception error) {
        if (error == null) {
            if (onFinished != null) onFinished.Realice(this);
        } else if (errorManager != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(getTextoError(error))
                    .setCancelable(false)
                    .setPositiveButton(R.string.base_reintentar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            errorManager.Retry(CommandBase.this);
                        }
                    })
                    .setNegativeButton(R.string.base_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            errorManager.Accept(CommandBase.this);
                        }
                    })
                    .show();
        } else if (showError) {
            Toast.makeText(activity, getTextoError(error), Toast.LENGTH_LONG).show();
        }
    }

    private String getTextoError(Exception error) {
        if (message != null) return message;
        if (error.getMessage() != null) return error.getMessage();
        return activity.getString(R.string.base_error);
    }
}
