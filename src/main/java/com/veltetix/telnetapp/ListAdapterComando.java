/*
 * RecyclerView adapter that shows one vendor's commands sorted by command text inside a dialog.
 * Tapping a row's command sends it through consoleActivity.SendComando and closes the dialog. The
 * other row actions copy the command to the clipboard, load it into ConsoleActivity.EDcomando for
 * editing, or delete it through RemoveComando and then save. The list is the caller's own object
 * and is sorted in place once, so row positions are its indexes.
 */
package com.veltetix.telnetapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ListAdapterComando extends RecyclerView.Adapter<ListAdapterComando.ViewHolder> {

    private final String vendor;
    private final ConsoleActivity consoleActivity; // instancia da classe principal ConsoleActivity.
    private final AlertDialog alerta; // instancia da aramzenar variavel do tipo do dialogo
    private final List<Comando> listComandos; // instancia lista de comandos
    private final String TAG = "ListAdapterComando";

    /**
     * The list passed in is sorted in place rather than copied; FragmentVendor passes the list
     * stored in hashComando, so the stored order changes as well.
     */
    ListAdapterComando(String vendor, List<Comando> list, AlertDialog alerta, ConsoleActivity consoleActivity) {

        this.alerta = alerta;
        this.listComandos = list;
        this.consoleActivity = consoleActivity;
        this.vendor = vendor;

        Collections.sort(listComandos, new Comparator<Comando>() {
            @Override
            public int compare(Comando comando1, Comando comando2) {
                // String.compareTo is case-sensitive, so "Reload" sorts before "ping" because
                // uppercase letters come first.
                return comando1.getComando().compareTo(comando2.getComando());
            }

        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate layout/view e retorno do meteodo com o holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_comando, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //pega o comando da posição corrente
        holder.TVComando.setText(listComandos.get(position).getComando());
        holder.TVdescription.setText(listComandos.get(position).getDesciptComando());
    }

    @Override
    public int getItemCount() {
        return listComandos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView TVComando;
        private final TextView TVCopiarComando;
        private final TextView TVExcluirComando;
        private final TextView TVEditarComando;
        public TextView TVdescription;

        /**
         * Listeners are set once per holder and look up their row through getLayoutPosition at
         * click time, so recycled holders act on the row they currently show.
         */
        ViewHolder(View itemView) {
            super(itemView);

            TVComando = itemView.findViewById(R.id.TVComando);
            TVdescription = itemView.findViewById(R.id.TVdescription);

            TVCopiarComando = itemView.findViewById(R.id.TVCopiarComando);
            TVExcluirComando = itemView.findViewById(R.id.TVExcluirComando);
            TVEditarComando = itemView.findViewById(R.id.TVEditarComando);

            onClickTV(TVCopiarComando);
            onClickTV(TVEditarComando);
            onClickTV(TVExcluirComando);

            // Sends the shown command text straight to the console and closes the list dialog.
            TVComando.setOnClickListener((View v1) -> {
                consoleActivity.SendComando(TVComando.getText().toString());
                alerta.dismiss();
            });
        }

        /**
         * Chooses the listener by comparing the given view's id with each action view's id, so
         * each action view gets exactly one listener.
         */
        private void onClickTV(View view) {
            if (view.getId() == TVCopiarComando.getId()) {
                view.setOnClickListener((View v2) -> {
                    ClipboardManager clipboard = (ClipboardManager) consoleActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the vendor name and the text is the command at the row's
                    // current position.
                    ClipData clip = ClipData.newPlainText(vendor, listComandos.get(getLayoutPosition()).getComando());
                    clipboard.setPrimaryClip(clip);
                    Log.d(TAG, "onClickTV: TVCopiarComando " + consoleActivity.getString(R.string.copiado) + TVComando.getText().toString());
                    Snackbar.make(v2, consoleActivity.getString(R.string.copiado) + TVComando.getText().toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                });
            } else if (view.getId() == TVEditarComando.getId()) {
                view.setOnClickListener((View v3) -> {
                    Log.d(TAG, "onClickTV: TVEditarComando " + vendor + ": " + getLayoutPosition() + " : " + listComandos.get(getLayoutPosition()).getComando());
                    // Puts the command in the shared console input field, moves the cursor to the
                    // end and closes its suggestion dropdown, so the user can change the command
                    // before sending.
                    ConsoleActivity.EDcomando.setText(TVComando.getText().toString());
                    ConsoleActivity.EDcomando.setSelection(ConsoleActivity.EDcomando.getText().length());
                    ConsoleActivity.EDcomando.dismissDropDown();
                    alerta.dismiss();
                });
            } else if (view.getId() == TVExcluirComando.getId()) {
                view.setOnClickListener((View v4) -> {
                    ListAdapterComando.this.notifyDataSetChanged();
                    Log.d(TAG, "onClickTV: TVExcluirComando " + vendor + ": " + getLayoutPosition() + " : " + listComandos.get(getLayoutPosition()).getComando());
                    // The layout position is passed as the index, which matches the sorted list
                    // held in hashComando because the adapter sorted that same list object.
                    consoleActivity.RemoveComando(vendor, getLayoutPosition());
                    ConsoleActivity.savehashComando();
                    Snackbar.make(v4, consoleActivity.getString(R.string.exclusao_ok), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                });
            }
        }
    }
}
