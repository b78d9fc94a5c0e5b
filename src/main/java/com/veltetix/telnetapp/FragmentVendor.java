/*
 * Shows one vendor as a page with a button and a label, and drives the dialogs that manage that
 * vendor's saved commands. Tapping the button opens a dialog that lists the vendor's commands from
 * the shared ConsoleActivity.hashComando and has a hidden form for adding more. Tapping the label
 * opens a popup menu that either confirms deleting the vendor or opens the add-command form
 * directly. New commands go through consoleActivity.AddComando, and only while the vendor has
 * fewer than 7. All dialogs share the alerta field, so every close handler dismisses whichever
 * dialog was created last.
 */
package com.veltetix.telnetapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

public class FragmentVendor extends Fragment {
    /**
     * Static, so one value is shared by every page; the delete handler uses it as the index into
     * ConsoleActivity.ListVendor.
     */
    static int position;
    private final ConsoleActivity consoleActivity;
    private final ListVendorAdapter listVendorAdapter;
    /**
     * Holds the dialog most recently shown; each dialog method overwrites it, and the handlers
     * read it only at click time.
     */
    private AlertDialog alerta;
    /**
     * Vendor name, used as the button label, the dialog title and the key into hashComando.
     */
    private final String SVendor;
    private static final String TAG = "FragmentVendor";


    /**
     * The adapter is kept only so the vendor list can be refreshed after a deletion.
     */
    FragmentVendor(String vendor, ConsoleActivity consoleActivity, ListVendorAdapter listVendorAdapter) {
        this.SVendor = vendor;
        this.consoleActivity = consoleActivity;
        this.listVendorAdapter = listVendorAdapter;
    }

    /**
     * The fragment manager recreates pages through this one after a rotation or a process restore.
     * ConsoleActivity's onCreate then adds the selected vendor's page over them, as at every start.
     */
    public FragmentVendor() {
        this(null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View v = inflater.inflate(R.layout.layout_botoes_vendor, container, false);

        Button button = v.findViewById(R.id.BTComando);
        TextView tvVendor = v.findViewById(R.id.TVbtnVendor);
        button.setText(SVendor);

        button.setOnClickListener(view -> {
            Log.d(TAG, "Pagina: teste position");
            // A NullPointerException here, for example when hashComando has no list for this
            // vendor and the adapter sorts null, is only logged; by then the dialog is already on
            // screen.
            try {
                AbrirListsComandoVendor(SVendor);
            } catch (NullPointerException e) {
                Log.e(TAG, "onCreateView: falha aoa abrir menu: " + e);
            }
        });

        // The label, not the button, opens the remove/add popup for this vendor.
        tvVendor.setOnClickListener(view -> {
            MenuContextoRemoverVendor(view, SVendor);
            Log.d(TAG, "menu: teste menu");
        });

        return v;
    }

    private void AbrirListsComandoVendor(final String vendor) {
        // Inflated without a parent because the dialog supplies the container once it is set as
        // its view.
        View meuview = getLayoutInflater().inflate(R.layout.layout_menu_comando, null);

        // Criando caixa de dialogo
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(vendor.toUpperCase());
        builder.setView(meuview);

        //mostra caixa de dialogo
        alerta = builder.create();
        alerta.show();

        // Configura recyclerView
        RecyclerView recyclerView = meuview.findViewById(R.id.recicleViewCisco);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // The adapter gets the very list object stored in hashComando and sorts it in place, and
        // it gets the dialog so that tapping a command can close it.
        recyclerView.setAdapter(new ListAdapterComando(vendor, ConsoleActivity.hashComando.get(vendor), alerta, consoleActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // configuras as views do layout
        TextView EDNovoComando = meuview.findViewById(R.id.EDNovoComando);
        EditText EDNovoComent = meuview.findViewById(R.id.EDNovoComent);
        TextView tvAddComando = meuview.findViewById(R.id.TVadd_comando);
        LinearLayout Line_novo_comando = meuview.findViewById(R.id.Line_novo_comando);
        Button BTNcancelar = meuview.findViewById(R.id.BTNcancelar);
        Button BTNaddNovoComando = meuview.findViewById(R.id.BTNaddNovoComando);

        // clique de visualizar o layout de add novo comando
        tvAddComando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals the add-command form inside the same dialog; cancel hides it again and
                // clears both fields.
                Line_novo_comando.setVisibility(View.VISIBLE);
            }
        });

        //Clique do botão cancelar
        BTNcancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Line_novo_comando.setVisibility(View.GONE);
                EDNovoComent.setText("");
                EDNovoComando.setText("");
            }
        });

        //Botão add novo comando
        BTNaddNovoComando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdicionarNovoComando(view);
            }

            // Validates and stores one new command while this list dialog stays open, so several
            // can be entered in a row.
            private void AdicionarNovoComando(View v) {
                if (TextUtils.isEmpty(EDNovoComent.getText().toString())) {
                    EDNovoComent.setText("");
                }
                // An empty command is rejected with a field error and a Snackbar; nothing is
                // stored and the fields keep their text.
                if (TextUtils.isEmpty(EDNovoComando.getText().toString())) {
                    EDNovoComando.setError(getString(R.string.digite_novo_comando));
                    Snackbar.make(v, R.string.informe_comando_desejado, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    // Caps each vendor at 7 commands: with 6 stored, the add goes through and
                    // makes 7; with 7 stored, only the Toast is shown.
                    if (ConsoleActivity.hashComando.get(vendor).size() < 7) {
                        consoleActivity.AddComando(vendor, new Comando(EDNovoComando.getText().toString(), EDNovoComent.getText().toString()));
                    } else {
                        Toast.makeText(ConsoleActivity.context, R.string.limite_max_exc, Toast.LENGTH_SHORT).show();
                    }
                    // Both fields are cleared and focus returns to the command field whether or
                    // not the limit blocked the add.
                    EDNovoComent.setText("");
                    EDNovoComando.setText("");
                    EDNovoComando.requestFocus();
                }
            }
        });

        //clique do botão bt para fechar a caixa de dialogo
        meuview.findViewById(R.id.bt).setOnClickListener(view -> alerta.dismiss());
    }

    /**
     * Popup for the vendor label; one item leads to the delete confirmation and the other to the
     * add-command dialog.
     */
    private void MenuContextoRemoverVendor(View view, final String vendor) {
        PopupMenu popMenu = new PopupMenu(getContext(), view);
        popMenu.inflate(R.menu.menu_remover_host);
        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuitem) {
                switch (menuitem.getItemId()) {
                    case R.id.Remover:
                        AbrirAlertExcluirVendor(vendor);
                        break;
                    case R.id.NovoComando:
                        AbrirAlertNovoComando(vendor);
                        break;
                }
                return false;
            }
        });
        popMenu.show();
    }

    /**
     * Confirmation dialog for deleting the vendor together with all of its commands.
     */
    private void AbrirAlertExcluirVendor(final String vendor) {
        View viewExcluirvendor = getLayoutInflater().inflate(R.layout.layout_menu_excluir, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.confirme_exclusao);
        builder.setView(viewExcluirvendor);
        alerta = builder.create();
        alerta.show();

        //recupera caixa de texto do dialogo
        Button BTNcancelaRemover = viewExcluirvendor.findViewById(R.id.BTNcancelaRemover);
        Button BTNRemover = viewExcluirvendor.findViewById(R.id.BTNRemover);

        TextView TVConfirmaCancelar = viewExcluirvendor.findViewById(R.id.TVConfirmaCancelar);
        // The message is built by placing the vendor name between two string resources.
        TVConfirmaCancelar.setText(getString(R.string.deseja_remover) + vendor + getString(R.string.todos_comandos_relacionados));

        BTNcancelaRemover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alerta.dismiss();
            }
        });

        BTNRemover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Steps run in order: remove the list entry at the static position, drop the
                    // vendor's commands, save the map, refresh the adapter, close the dialog. If
                    // an earlier step throws, the later ones are skipped, the dialog stays open
                    // and a failure Snackbar is shown.
                    Log.d(TAG, " Remover " + vendor + "- pos:" + position);
                    Snackbar.make(v, getString(R.string.remover) + vendor, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    ConsoleActivity.ListVendor.remove(position);
                    //Remover todos os comandos relacionados ao vendor
                    ConsoleActivity.hashComando.remove(vendor);
                    ConsoleActivity.savehashComando();
                    listVendorAdapter.notifyDataSetChanged();
                    alerta.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Falha o remover o Host " + vendor + "- pos:" + position);
                    Snackbar.make(v, R.string.falha_remover_host, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }
        });
    }

    /**
     * Same layout as the list dialog, but without the command list: the form is visible at once,
     * cancel becomes a finish button that also closes the dialog, and a valid add closes it after
     * one entry.
     */
    private void AbrirAlertNovoComando(final String vendor) {
        View meuview = getLayoutInflater().inflate(R.layout.layout_menu_comando, null);

        // Criando caixa de dialogo
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(vendor.toUpperCase());
        builder.setView(meuview);

        //mostra caixa de dialogo
        alerta = builder.create();
        alerta.show();

        // configuras as views do layout
        TextView EDNovoComando = meuview.findViewById(R.id.EDNovoComando);
        EditText EDNovoComent = meuview.findViewById(R.id.EDNovoComent);
        TextView tvAddComando = meuview.findViewById(R.id.TVadd_comando);
        LinearLayout Line_novo_comando = meuview.findViewById(R.id.Line_novo_comando);
        Button BTNcancelar = meuview.findViewById(R.id.BTNcancelar);
        Button BTNaddNovoComando = meuview.findViewById(R.id.BTNaddNovoComando);

        // mostra o layout de add novo comando
        Line_novo_comando.setVisibility(View.VISIBLE);
        BTNcancelar.setText(R.string.finalizar);
        tvAddComando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //Clique do botão cancelar
        BTNcancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Besides hiding the form and clearing the fields, this cancel also dismisses the
                // dialog.
                Line_novo_comando.setVisibility(View.GONE);
                EDNovoComent.setText("");
                EDNovoComando.setText("");
                alerta.dismiss();
            }
        });

        //Botão add novo comando
        BTNaddNovoComando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdicionarNovoComando(view);
            }

            private void AdicionarNovoComando(View v) {
                if (TextUtils.isEmpty(EDNovoComent.getText().toString())) {
                    EDNovoComent.setText("");
                }
                if (TextUtils.isEmpty(EDNovoComando.getText().toString())) {
                    EDNovoComando.setError(getString(R.string.digite_novo_comando));
                    Snackbar.make(v, R.string.informe_comando_desejado, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    // Same 7-command cap as the list dialog: the add is stored only when fewer
                    // than 7 commands are already saved.
                    if (ConsoleActivity.hashComando.get(vendor).size() < 7) {
                        consoleActivity.AddComando(vendor, new Comando(EDNovoComando.getText().toString(), EDNovoComent.getText().toString()));

                    } else {
                        Log.d(TAG, "Limite máximo excedido.\nAdquira a versão Full para salvar ilimitdos");
                        Toast.makeText(ConsoleActivity.context, R.string.limite_max_exc, Toast.LENGTH_SHORT).show();
                    }
                    EDNovoComent.setText("");
                    EDNovoComando.setText("");
                    EDNovoComando.requestFocus();
                    // The dialog closes after any non-empty entry, including one refused by the
                    // limit.
                    alerta.dismiss();
                }
            }
        });

        //clique do botão bt para fechar a caixa de dialogo
        meuview.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alerta.dismiss();
            }
        });
    }
}
