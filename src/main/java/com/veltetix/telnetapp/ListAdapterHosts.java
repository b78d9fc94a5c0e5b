/*
 * Backs an expandable host list in which each host is one group row with exactly one detail child,
 * and drives the actions on those rows. A group row shows the host name, or its IP when the name
 * is empty. Tapping that text toggles the row and marks it as the last clicked row. The menu
 * button offers edit, remove and ping, and the connect button opens ConsoleActivity. Rows come
 * from ListHostAdapter, which can be a filtered copy, while edits, removals and access dates go to
 * MainActivity.ListHosts. When MainActivity.ListposHost is not empty, it maps each visible
 * position to its index in that full list.
 */
package com.veltetix.telnetapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListAdapterHosts extends BaseExpandableListAdapter {

    private static final String TAG = "ListAdapterHosts";
    /**
     * Static, so every adapter instance shares the Context given to the latest constructor; all
     * inflating, strings and colors below go through it.
     */
    private static Context context;
    private final ExpandableListView listViewHosts;
    /**
     * The ping dialog currently open; PingarHost replaces it on each ping, and the cancel and
     * close buttons dismiss whichever one is current.
     */
    AlertDialog alertaPing = null;
    /**
     * The rows on screen; setFilter swaps this for a copy, so its content and indices may differ
     * from MainActivity.ListHosts.
     */
    private List<Host> ListHostAdapter;
    private final MainActivity mainActivity;
    /**
     * Visible position of the highlighted row, or -1 for none; being static, it is shared by every
     * adapter instance.
     */
    private static int lastClickedPosition = -1;
    /**
     * A visible position whose group is collapsed when the menu of a different row is opened.
     */
    static int selectedAntes;

    ListAdapterHosts(Context context, List<Host> listHosts, MainActivity mainActivity, ExpandableListView listViewHosts) {
        ListAdapterHosts.context = context;
        this.ListHostAdapter = listHosts;
        this.mainActivity = mainActivity;
        this.listViewHosts = listViewHosts;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Ignores expandedListPosition: the single child of group n is the same Host as group n.
        return this.ListHostAdapter.get(listPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Only child index 0 exists, so every child id is 0.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; every text is reset below, so nothing from the host it
        // showed before survives.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.detalhe_list_host, null);
        }
        TextView tvIp = convertView.findViewById(R.id.tvHostIp);
        TextView tvprotocol = convertView.findViewById(R.id.tvHostProtocol);
        TextView tvLocal = convertView.findViewById(R.id.tvLocal);
        TextView tvAcesso = convertView.findViewById(R.id.tvacesso);
        Host host = (Host) getChild(listPosition, expandedListPosition);
        tvIp.setText(context.getString(R.string.ip_host) + host.getIpHost() + ":" + host.getPortaHost());
        tvprotocol.setText(context.getString(R.string.protocolo) + host.getProtocoloHost());
        tvLocal.setText(context.getString(R.string.local) + host.getLocalHos());
        tvAcesso.setText(context.getString(R.string.ultimo_acesso) + host.getDataAcesso());
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Each host has exactly one detail child, the row built in getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.ListHostAdapter.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.ListHostAdapter.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // Ids are positions, which is why hasStableIds reports false: after a filter or a removal
        // the same id names another host.
        return listPosition;
    }

    @Override
    public View getGroupView(final int listPosition, final boolean isExpanded,
                             View convertView, final ViewGroup parent) {
        String label;
        if (!this.ListHostAdapter.get(listPosition).getHostName().equals("")) {
            label = this.ListHostAdapter.get(listPosition).getHostName();
        } else {
            label = this.ListHostAdapter.get(listPosition ).getIpHost();
        }
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.detalhe_principal_list_host, null);
        }
        TextView tvIp = convertView.findViewById(R.id.tvIP);
        tvIp.setText(label);
        final TextView tv_menu = convertView.findViewById(R.id.tv_menu);
        LinearLayout layout = convertView.findViewById(R.id.linerListPri);
        // isExpanded is the state when this row was bound; notifyDataSetChanged rebinds the rows,
        // so the next tap sees the new state and the highlight moves to this row.
        tvIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastClickedPosition = listPosition;
                if (!isExpanded){
                    listViewHosts.expandGroup(listPosition);
                } else {
                    listViewHosts.collapseGroup(listPosition);
                }
                ListAdapterHosts.this.notifyDataSetChanged();
            }
        });
        tv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens first; collapsing the earlier row and moving the highlight
                // happen right away, without waiting for a menu choice.
                showPickMenu(tv_menu,listPosition );
                if (listPosition != selectedAntes) {
                    listViewHosts.collapseGroup(selectedAntes);
                }
                lastClickedPosition = listPosition;
                ListAdapterHosts.this.notifyDataSetChanged();
            }
        });
        TextView tvConect = convertView.findViewById(R.id.tv_conect);
        tvConect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arguments are the visible position; ConectarHost turns the second into a
                // full-list index itself.
                ConectarHost(listPosition, listPosition);
            }
        });
        // Both branches set colors because a recycled view keeps the colors of the row it last
        // showed.
        if (lastClickedPosition == listPosition) {
            layout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            tvConect.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            layout.setBackgroundColor(context.getResources().getColor(R.color.trasparente));
            tvConect.setBackgroundColor(context.getResources().getColor(R.color.verdetransparente));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    //----------------------------------------------------------------------------------------------
    //                                          INICIO Do Menu Popup
    //----------------------------------------------------------------------------------------------
    private void showPickMenu(final View view, final int position) {
        // Each choice acts on the row at position in ListHostAdapter; in the full list the index
        // is pos, translated through MainActivity.ListposHost when a mapping exists.
        PopupMenu popup = new PopupMenu(context, view);
        popup.inflate(R.menu.menu_host);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Starts as the visible position, which is also the full-list index when there is no
            // mapping.
            private int pos = position;
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.Editar:
                        // With a mapping, e.g. ListposHost [0, 3, 5] and position 1, the edit
                        // targets full-list index 3.
                        if (!MainActivity.ListposHost.isEmpty()) {
                            pos = MainActivity.ListposHost.get(position);
                        }
                        EditHost(ListHostAdapter.get(position), pos);
                        break;

                    case R.id.Remover:
                        // Any exception, such as an index out of range, shows the failure
                        // snackbar; steps already done before it stay done.
                        try {
                            if (!MainActivity.ListposHost.isEmpty()) {
                                pos = MainActivity.ListposHost.get(position);
                                // The full-list entry is removed before the visible one, using the
                                // index mapped just above.
                                MainActivity.ListHosts.remove(pos);
                                ListHostAdapter.remove(position);
                                // The rows below it move up one place in both lists.
                                MainActivity.ListposHost.remove(position);
                                // Worked case: with mapping [0, 3, 5], removing position 1 deletes
                                // full index 3 and leaves the mapping [0, 5]; the loop then shifts
                                // it to [0, 4] because full index 5 moved to 4.
                                for (int i = position; i < MainActivity.ListposHost.size(); i++) {
                                    MainActivity.ListposHost.set(i, MainActivity.ListposHost.get(i) - 1);
                                }
                            } else {
                                // With no mapping, the visible position is used directly as the
                                // full-list index.
                                MainActivity.ListHosts.remove(position);
                            }
                            // The full list is saved, and MainActivity is told whether it is now
                            // empty, which it uses to choose its layout.
                            MainActivity.saveListHost(MainActivity.ListHosts);
                            mainActivity.ExibeLayoute(MainActivity.ListHosts.isEmpty());
                            ListAdapterHosts.this.notifyDataSetChanged();
                            Snackbar.make(view, R.string.host_removido, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(view, R.string.falha_remover_host, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                        break;

                    case R.id.Pingar:
                        Log.d(ListAdapterHosts.TAG, "showPickMenu ping " + ListHostAdapter.get(position).getIpHost());
                        PingarHost(ListHostAdapter.get(position));
                        break;
                    default:
                }
                // Returning false reports the click as not consumed; the chosen action has already
                // run by then.
                return false;
            }
        });
        popup.show();
    }

    @SuppressLint("SetTextI18n")
    private void PingarHost(final Host host) {
        // Builds the dialog, then runs five pings in the background with progress shown out of 5;
        // the dialog opens in onPreExecute, before the first ping starts.
        LayoutInflater inflater = ( LayoutInflater)mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        final View layoutDialog = inflater.inflate(R.layout.fragment_ping_host, null);
        final TextView TVExecPing = layoutDialog.findViewById(R.id.TVExecPing);
        final TextView TVResposPing = layoutDialog.findViewById(R.id.TVResposPing);
        final TextView TVprogress = layoutDialog.findViewById(R.id.TVprogress);
        Button btnCancelar = layoutDialog.findViewById(R.id.BTNcancelarPing);
        final Button BTNfecharPing = layoutDialog.findViewById(R.id.BTNfecharPing);
        final ProgressBar progress2 = layoutDialog.findViewById(R.id.progress2);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertaPing is assigned just below, before the task starts, so the field is set
                // by the time this button can be pressed.
                alertaPing.dismiss();
            }
        });
        alertaPing = builder.create();
        alertaPing.setTitle(host.getHostName());
        alertaPing.setView(layoutDialog);
        final ProgressBar progressBar = layoutDialog.findViewById(R.id.progressBar);
        // One step per ping attempt, matching the five passes of the loop in doInBackground.
        progressBar.setMax(5);
        @SuppressLint("StaticFieldLeak") AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected  void onPreExecute() {
                BTNfecharPing.setVisibility(View.INVISIBLE);
                alertaPing.show();
                progressBar.setVisibility(View.VISIBLE);
                progress2.setVisibility(View.VISIBLE);
                Log.i(TAG, "onPreExecute: Testando ping com " + host.getIpHost());
                TVExecPing.setText(mainActivity.getString(R.string.testando_conectidade) + " " + host.getIpHost());
                TVExecPing.setTextColor(context.getResources().getColor(R.color.laranja));
                super.onPreExecute();
            }
            @Override
            protected Boolean doInBackground(String... params) {
                // Each pass runs the system ping binary once with a single echo request and waits
                // for its exit code.
                boolean response = true;
                int wait = -1;
                try {
                    final String command = "/system/bin/ping -c 1 " + host.getIpHost();
                    // i runs from 1 to 5 and is published before each attempt, so the bar reads
                    // 1/5 during the first ping and 5/5 during the last.
                    for (int i= 1; i < 6; i++) {
                        publishProgress(i);
                        Process ping = Runtime.getRuntime().exec(command);
                        wait = ping.waitFor();
                        // destroy also closes the process's streams
                        ping.destroy();
                        Log.d(TAG, "wait: " + wait);
                    }
                    // Only the last exit code counts: if attempts 1 to 4 fail and attempt 5
                    // returns 0, the result is true; if only attempt 5 fails, it is false.
                    if (wait != 0){
                        response = false;
                    }
                    return  (response);
                }  catch (Exception e ) {
                    e.printStackTrace();
                    Log.e(TAG, "doInBackground IOException: " + e);
                    return false;
                }
            }
            @SuppressLint("SetTextI18n")
            @Override
            protected void onProgressUpdate(final Integer...values){
                Log.i(TAG, "onProgressUpdate: " + values[0]);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(values[0]);
                // Shows the attempt number over the maximum, e.g. 3/5.
                TVprogress.setText(values[0] + "/" + progressBar.getMax());
                super.onProgressUpdate(values);
            }
            @SuppressLint("SetTextI18n")
            @Override
            protected void onPostExecute(Boolean ping) {
                Log.i(TAG, "onPostExecute: Conexão foi executada? " + ping );
                // The spinner is hidden and the result text shown, green-accent for success and
                // red otherwise; the close button, hidden in onPreExecute, appears only now.
                progress2.setVisibility(View.GONE);
                TVResposPing.setVisibility(View.VISIBLE);
                if (ping) {
                    TVResposPing.setText(context.getString(R.string.conectividade_ok) + " "
                            + host.getIpHost());
                    TVResposPing.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    TVResposPing.setText(context.getString(R.string.o_host) + " " + host.getIpHost()
                            + " " + mainActivity.getString(R.string.nao_responde_solicitacao));
                    TVResposPing.setTextColor(context.getResources().getColor(R.color.vermelho));
                }
                BTNfecharPing.setVisibility(View.VISIBLE);
                BTNfecharPing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertaPing.dismiss();
                    }
                });
            }
        };
        task.execute();
    }
    /**
     * Starts ConsoleActivity with the IP, port and protocol of the visible host, and stamps the
     * access time on the matching full-list entry.
     */
    private void ConectarHost(int position, int pos) {
        Intent intent = new Intent(context, ConsoleActivity.class);
        intent.putExtra("SERVER_IP", ListHostAdapter.get(position).getIpHost());
        intent.putExtra("SERVERPORT", ListHostAdapter.get(position).getPortaHost());
        intent.putExtra("SERVER_PROTOCOLO", ListHostAdapter.get(position).getProtocoloHost());
        // Day-month-year with 24-hour time, using English digits whatever the device locale.
        String data = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(new Date());
        if (!MainActivity.ListposHost.isEmpty()) {
            // With a mapping, pos becomes the mapped full-list index, so the date lands on the
            // same host that was connected.
            pos = MainActivity.ListposHost.get(position);
        }
        MainActivity.ListHosts.get(pos).setDataAcesso(data);
        context.startActivity(intent);
    }

    void setFilter(List<Host> newListHost) {
        // A new list is built, so later removals from ListHostAdapter leave newListHost unchanged;
        // MainActivity.ListposHost has to follow this new order for the index mapping to hold.
        ListHostAdapter = new ArrayList<>();
        ListHostAdapter.addAll(newListHost);
        notifyDataSetChanged();
    }
    //----------------------------------------------------------------------------------------------
    //                                  Alerta de edição da conexão
    //----------------------------------------------------------------------------------------------
    private void EditHost(final Host host, final int position) {
        // Opens a prefilled form; saving puts a new Host at the index of host in the visible list
        // and at position in the full list, so position must be a full-list index.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutDialog = inflater.inflate(R.layout.fragment_novo_host, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.editar_host);
        builder.setView(layoutDialog);
        final EditText EDIpHost = layoutDialog.findViewById(R.id.EDIpHost);
        final EditText EDporta = layoutDialog.findViewById(R.id.EDporta);
        final EditText EDHostName = layoutDialog.findViewById(R.id.EDHostName);
        final EditText EDNovoLocal = layoutDialog.findViewById(R.id.EDNovoLocal);
        final Spinner SProtocolo = layoutDialog.findViewById(R.id.SProtocolo);
        final Button btnSalvar = layoutDialog.findViewById(R.id.BTNaddNovoHost);
        final Button btnConectar = layoutDialog.findViewById(R.id.BTNconectHost);
        AdView adView = layoutDialog.findViewById(R.id.adBanerFrag1);
        EDIpHost.setText(host.getIpHost());
        EDporta.setText(String.format("%d", host.getPortaHost()));
        EDHostName.setText(host.getHostName());
        EDNovoLocal.setText(host.getLocalHos());
        // The connect button in this form is disabled, blanked and painted white, so the edit
        // dialog offers only save and cancel.
        btnConectar.setEnabled(false);
        btnConectar.setText("");
        btnConectar.setBackgroundColor(btnConectar.getContext().getResources().getColor(R.color.branco));
        final AlertDialog alerta = builder.create();
        alerta.show();
        // The banner in this dialog is wired through MainActivity.adviewClass, which is replaced
        // on each edit.
        MainActivity.adviewClass = new AdviewClass(adView);
        MainActivity.adviewClass.ListenerADBaner(adView);
        MobileAds.initialize(context,
                initializationStatus -> Log.d(TAG, "MobileAds : onInitializationComplete"));
        btnSalvar.setText(R.string.salvar);
        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (TextUtils.isEmpty(EDHostName.getText().toString())) {
                        EDHostName.setText("");
                    }
                    if (TextUtils.isEmpty(EDNovoLocal.getText().toString())) {
                        EDNovoLocal.setText("");
                    }
                    // The IP is checked before the port, so with both empty only the IP error and
                    // its snackbar appear, and the dialog stays open.
                    if (TextUtils.isEmpty(EDIpHost.getText().toString())) {
                        EDIpHost.setError(context.getString(R.string.ip_host_obrigatorio));
                        Snackbar.make(v, R.string.infomre_endereco_ip, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else if (TextUtils.isEmpty(EDporta.getText().toString())) {
                        EDporta.setError(context.getString(R.string.numero_porta_obrigatorio));
                        Snackbar.make(v, R.string.informe_numero_porta, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else {
                        EDIpHost.setError(null);
                        EDporta.setError(null);
                        String IpHost = EDIpHost.getText().toString().trim();
                        String LocalHost = EDNovoLocal.getText().toString();
                        String HostName = EDHostName.getText().toString();
                        String Protocolo = SProtocolo.getSelectedItem().toString();
                        // A non-numeric port, e.g. "80a", throws NumberFormatException, which is
                        // caught below with the port snackbar while the dialog stays open.
                        int portaHost = Integer.parseInt(EDporta.getText().toString().trim());
                        Host NewHost = NewHost(IpHost, HostName, LocalHost, Protocolo, portaHost);
                        // The replacement keeps the old last-access time; NewHost sets every other
                        // field.
                        NewHost.setDataAcesso(host.getDataAcesso());
                        // If host is no longer in ListHostAdapter, indexOf gives -1 and set throws
                        // before the full list is touched, so the catch below runs.
                        try {
                            // The full list and the visible list both get the new object, each at
                            // its own index, the full list is persisted, and the rows redraw.
                            ListHostAdapter.set(ListHostAdapter.indexOf(host), NewHost);
                            MainActivity.ListHosts.set(position, NewHost);
                            MainActivity.saveListHost(MainActivity.ListHosts);
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Snackbar.make(v, "2131820757" + EDIpHost.getText().toString(), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                        // The dialog closes after any save that passed validation, even when the
                        // list update in the inner try failed.
                        alerta.dismiss();
                    }
                } catch (NumberFormatException e) {
                    Snackbar.make(v, R.string.verifique_porta_informada, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } catch (Exception e){
                    e.printStackTrace();
                    Snackbar.make(v, "2131820758" + EDIpHost.getText().toString(), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
        layoutDialog.findViewById(R.id.BTNcancelar).setOnClickListener(v -> {
            alerta.dismiss();
        });
    }
    // cria um novo host com os dados informados
    private Host NewHost(String IpHost, String HostName, String LocalHos, String protocoloHost, int PortaHost) {
        // Sets every field the form edits; the access date is left to the caller.
        Host newhost = new Host();
        newhost.setIpHost(IpHost);
        newhost.setHostName(HostName);
        newhost.setPortaHost(PortaHost);
        newhost.setProtocoloHost(protocoloHost);
        newhost.setLocalHos(LocalHos);
        Log.d(TAG, "NewHost: " + newhost.getIpHost() + " " + newhost.getHostName() + " "
                + newhost.getPortaHost() + " " + newhost.getProtocoloHost() + " " + newhost.getLocalHos());
        return newhost;
    }
}
