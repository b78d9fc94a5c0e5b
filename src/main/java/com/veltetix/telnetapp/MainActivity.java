/*
 * Keeps a list of saved connection hosts for a Telnet/SSH client screen. The list is stored as
 * JSON in activity preferences, and each new entry is copied to Firebase Realtime Database under a
 * key built from its IP. At startup onCreate loads the list, binds it to an expandable list
 * adapter and shows either the list or an empty-state view. A floating button opens a dialog that
 * either saves a host or saves it and starts ConsoleActivity through static fields set on that
 * class. The search action filters by name or IP and records matching positions in the static
 * ListposHost. The static list, preference editor and dialog field are shared between these steps,
 * so onCreate must run before any save.
 */
package com.veltetix.telnetapp;

import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Hosts shown in the list, newest first. Being static, it is shared across instances and
     * reachable as MainActivity.ListHosts. recListHost replaces it with a new list object.
     */
    static List<Host> ListHosts;
    /**
     * Indices into ListHosts of the hosts matched by the last non-empty search. Each filter call
     * clears it first.
     */
    static List<Integer> ListposHost;
    LinearLayout Line_ExpandableListView;
    FrameLayout lineTexview;
    private ExpandableListView listViewHosts;
    private EditText EDHostName;
    private EditText EDIpHost;
    private EditText EDporta;
    private EditText EDNovoLocal;
    private Spinner SProtocolo;
    private SearchView searchView;


    /**
     * Rebuilt by ExpandAdapter. filter calls setFilter on it, and the add and connect buttons call
     * notifyDataSetChanged on it after inserting into ListHosts.
     */
    private ListAdapterHosts expandableListAdapter;

    static AdView mAdView;
    static AdRequest adRequest;

    static AdviewClass adviewClass;
    /**
     * Holds whichever dialog was created last, either the about dialog or the new-host dialog. The
     * dismiss buttons read it at click time, not when they are wired.
     */
    private AlertDialog alerta;

    private static final String TAG = "MainActivity";
    static InterstitialAd mInterstitialAd;
    /**
     * Activity-private preferences and their editor, both assigned in onCreate. saveListHost is
     * static but writes through editor, so it depends on onCreate having run.
     */
    private static SharedPreferences sharedPref;
    private static SharedPreferences.Editor editor;

    //---SALVA OS Hosts na MEMOREIA----
    static void saveListHost(List<Host> ListHosts) {
        // Serializes the whole list to JSON under the key ListHosts, the same key recListHost
        // reads. apply() writes to disk asynchronously, so this returns before the write finishes.
        Log.d(TAG, "SALVA  LISTA DE Hosts ");
        String jsonHost = new Gson().toJson(ListHosts);
        editor.putString("ListHosts", jsonHost);
        editor.apply();     // It will save your preference
    }
    static void AddRealTimeFirebase(Host newhost){

        // Writes one host at HOSTS/<ip key>. setValue replaces any node already at that key, so
        // adding the same IP again overwrites the earlier entry instead of creating a second one.
        // Success and failure arrive asynchronously and are only logged.
        DatabaseReference  mDatabase = FirebaseDatabase.getInstance().getReference();

        // o IP do host vira a chave, com "." trocado por "_"
        String  cod = newhost.getIpHost();
        String  codhost= cod.replace(".","_");
                mDatabase.child("HOSTS").child(codhost).setValue(newhost).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "AddRealTimeFirebase: host add com Sucesso: " + newhost.getIpHost());
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "AddRealTimeFirebase: Falha ao add o lembrete: " + newhost.getIpHost());
                        Log.e(TAG, e.getMessage());

                    }
                });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list_host, menu);


        // The search item's action view drives filtering: every text change and every submit runs
        // filter. Returning false leaves SearchView's default handling in place.
        final MenuItem menuItem = menu.findItem(R.id.menuSearch);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.buscar_host));
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });
        return true;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Lifts StrictMode's thread checks for the UI thread, so disk or network work started on
        // it is not reported by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        FloatingActionButton fab = findViewById(R.id.fab);//chama tela para adicionar um novo host
        fab.setOnClickListener(view -> {
            NovoHost();
        });

        //-----Genrenciador ADMOB ------
        mAdView = findViewById(R.id.adBanerFrag1);
        // Banner handling goes through AdviewClass, and the interstitial it loads with the shared
        // adRequest is kept in the static mInterstitialAd.
        adviewClass = new AdviewClass(mAdView);
        adviewClass.ListenerADBaner(mAdView);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = adviewClass.loadInterticial(this, adRequest);

        Line_ExpandableListView = findViewById(R.id.Line_ExpandableListView);
        lineTexview = findViewById(R.id.lineTexview);

        //---PREFERENCIAS--
        sharedPref = getPreferences(MODE_PRIVATE);
        editor = sharedPref.edit();
        listViewHosts = findViewById(R.id.recicleViewHosts);
        // recListHost on the next line replaces this empty list. The adapter is built only
        // afterwards so that it receives the loaded list.
        ListHosts = new ArrayList<>();
        recListHost();
        ListposHost = new ArrayList<>();
        ExpandAdapter(); //carrega os dados na ExpandableListView
        // Shows the empty-state view when no hosts were loaded, otherwise the list.
        ExibeLayoute(ListHosts.isEmpty());


        // Initializes the Mobile Ads SDK after the banner and interstitial were set up above. The
        // callback only logs.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "MobileAds : onInitializationComplete");
            }

        });
    }

    /**
     * The positive button opens the full-version store page with ACTION_VIEW. The negative button
     * has an empty body because AlertDialog buttons dismiss the dialog on their own.
     */
    private void telaMais() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(R.string.app_name);
        build.setMessage(R.string.considereadquirir);
        build.setPositiveButton("Google Play", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.veltetix.telnetapp.full");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
        //-- define o botão de noo ----
        build.setNegativeButton("No Tanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alert = build.create();
        alert.show();
    }
    /**
     * The about layout's button closes the dialog through alerta. alerta is assigned before show,
     * so the listener finds it set.
     */
    private void telaSobre() {
        //chama layout
        View vs = getLayoutInflater().inflate(R.layout.sobre, null);
        vs.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alerta.dismiss();
            }
        });
        //---inicia tela tipo dialog
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(R.string.app_name);
        build.setView(vs);
        alerta = build.create();
        alerta.show();
    }

    public void filter(String text) {
        text = text.toLowerCase();
        ArrayList<Host> newList = new ArrayList<>();
        String listHostHostName;
        String listHostIPHost;
        int contItens = 0;
        // Every query records its own indices. An empty query hands the adapter the full
        // ListHosts itself again, so later adds and removals show in the list.
        ListposHost.clear();
        if (text.isEmpty()) { //SE TEXXT VIER VASIO
            // mostra list full
            ExpandAdapter();

        } else {
            for (Host it : ListHosts) {
                listHostHostName = it.getHostName().toLowerCase();
                listHostIPHost = it.getIpHost().toLowerCase();
                if (listHostHostName.contains(text) || listHostIPHost.contains(text)) {
                    newList.add(it);
                    // Stores each match's index in ListHosts, counted over the whole list. With
                    // hosts [a, b, c] and a query that matches b and c, this adds 1 and 2.
                    ListposHost.add(contItens);//add os indices encontrados
                }
                // Counted for every host, matched or not, so the stored indices stay positions in
                // ListHosts rather than in newList.
                contItens++;
            }
            // Only the adapter's view of the data changes; ListHosts itself still holds every
            // host.
            expandableListAdapter.setFilter(newList);
        }

    }


    @Override
    public void onResume() {
        // Rechecks emptiness each time the activity returns to the foreground, so the empty-state
        // view follows any change made to the static ListHosts in the meantime.
        ExibeLayoute(ListHosts.isEmpty());
        super.onResume();
    }

    //FECHA O SEARCHVIEW AO FECHAR A ACTIVITI
    @Override
    public void onStop() {
        // Collapses an open search field when the activity stops, so the screen comes back with it
        // closed.
        if (searchView != null && !searchView.isIconified()) {
            searchView.onActionViewCollapsed();

        }
        super.onStop();
    }

    /**
     * true shows the empty-state frame and hides the list; false does the reverse. After each call
     * exactly one of the two is visible.
     */
    public void ExibeLayoute(boolean status_vasio) {
        if (status_vasio) {
            lineTexview.setVisibility(View.VISIBLE);
            Line_ExpandableListView.setVisibility(View.GONE);
        } else {
            Line_ExpandableListView.setVisibility(View.VISIBLE);
            lineTexview.setVisibility(View.GONE);
        }
    }

    private void ExpandAdapter() {

        // Each call builds a fresh adapter over the current ListHosts and installs a fresh expand
        // listener.
        expandableListAdapter = new ListAdapterHosts(this, ListHosts, this, listViewHosts);
        listViewHosts.setAdapter(expandableListAdapter);

        // mantém apenas um grupo expandido por vez
        listViewHosts.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Position of the last expanded group, starting at -1 for none. It belongs to this
            // listener, so it restarts at -1 whenever ExpandAdapter runs again.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps one group open: expanding group 4 while group 2 is open collapses 2 and
                // records 4. Expanding the same group again skips the collapse.
                if (groupPosition != previousGroup)
                    listViewHosts.collapseGroup(previousGroup);
                // Publishes the expanded position to ListAdapterHosts through its static field
                // selectedAntes.
                ListAdapterHosts.selectedAntes = groupPosition;
                previousGroup = groupPosition;
            }
        });


    }

    //---CARREGA OS DADOS SALVOS NA MEMORIA----
    public void recListHost() {

        Gson gson = new Gson();
        // Returns null when the key was never written, which the branch below handles.
        String json = sharedPref.getString("ListHosts", null);
        // TypeToken keeps the List<Host> element type, which erasure would otherwise lose, so Gson
        // builds Host objects rather than generic maps.
        Type type = new TypeToken<List<Host>>() {
        }.getType();

        if (json != null) { //se tiver listas salvas
            // A stored "[]" yields an empty list here, matching what the else branch gives when
            // nothing was ever saved.
            ListHosts = gson.fromJson(json, type);//converte o json na lista
        } else {//se não tiver listas salvas cria uma vasia
            ListHosts = new ArrayList<>();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens SettingsActivity and returns true to mark the item as handled.
            case R.id.settings:
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                return true;

            // Returning false marks the tap as not handled here. The search item works through the
            // action view set up in onCreateOptionsMenu.
            case R.id.menuSearch:
                return false;

            case R.id.sobre:
                telaSobre();
                break;

            case R.id.mais:
                telaMais();
                break;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                break;

        }
        // About and more fall through to here after showing their dialogs, as does any unknown
        // item, so the superclass decides the return value.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds and shows the new-host dialog, wires its protocol spinner, ad banner and three
     * buttons, then flags data for backup. The field references such as EDIpHost are overwritten
     * on every call, so they point at the most recent dialog's views.
     */
    void NovoHost() {
        //chama layout
        View vs = getLayoutInflater().inflate(R.layout.fragment_novo_host, null);

        //---inicia tela tipo dialog
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(R.string.novo_host);
        build.setView(vs);
        alerta = build.create();
        alerta.show();

        EDIpHost = vs.findViewById(R.id.EDIpHost);
        EDporta = vs.findViewById(R.id.EDporta);
        EDHostName = vs.findViewById(R.id.EDHostName);
        EDNovoLocal = vs.findViewById(R.id.EDNovoLocal);
        SProtocolo = vs.findViewById(R.id.SProtocolo);

        // Fills the port field from the protocol chosen in the spinner.
        Setprotocolo();

        //-----Genrenciador ADMOB ------
        AdView mAdViews = vs.findViewById(R.id.adBanerFrag1);
        // Replaces the static adviewClass built in onCreate with one built around the dialog's own
        // banner view.
        adviewClass = new AdviewClass(mAdViews);
        adviewClass.ListenerADBaner(mAdViews);


        // MobileAds.initialize also runs in onCreate. Here it runs again each time the dialog
        // opens, and the callback only logs.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "MobileAds : onInitializationComplete");
            }

        });
        //-----BOTÃO ADD MAIS TARDE----
        vs.findViewById(R.id.BTNaddNovoHost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The IP is checked before the port, so with both empty only the IP error and
                // message show. The handler returns before anything is built or saved.
                try {
                    //---CONFIGURA OBJETO HOSTS CLASS
                    if (TextUtils.isEmpty(EDHostName.getText().toString())) {
                        EDHostName.setText("");
                    }
                    if (TextUtils.isEmpty(EDNovoLocal.getText().toString())) {
                        EDNovoLocal.setText("");
                    }

                    if (TextUtils.isEmpty(EDIpHost.getText().toString())) {
                        EDIpHost.setError(getString(R.string.ip_host_obrigatorio));
                        Snackbar.make(view, R.string.informe_endereco_host, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                        return;
                    }
                    if (TextUtils.isEmpty(EDporta.getText().toString())) {
                        EDporta.setError(getString(R.string.numero_porta_obrigatorio));
                        Snackbar.make(view, getString(R.string.informe_numero_porta), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        return;
                    }

                    // Errors are cleared only once both fields have text, so a leftover error from
                    // an earlier attempt disappears when this one passes.
                    EDIpHost.setError(null);
                    EDporta.setError(null);
                    //---DEFINE O NOVO HOST
                    String IPHost = EDIpHost.getText().toString().trim();
                    String LocalHos = EDNovoLocal.getText().toString();
                    String HostName = EDHostName.getText().toString();
                    String ProtocoloHost = SProtocolo.getSelectedItem().toString();
                    // Text that is not a whole number in int range, such as "22a" or
                    // "99999999999", throws NumberFormatException, which the first catch turns
                    // into a message. Values such as 0 or 70000 are accepted as they are.
                    int PortaHost = Integer.parseInt(EDporta.getText().toString().trim());
                    //---- NOVO HOST ----
                   final Host newhost = NewHost(IPHost, HostName, LocalHos, ProtocoloHost, PortaHost,GetDate());

                    //**** adiciona dados no Firebase ****
                    AddRealTimeFirebase(newhost);

                    // ---ARAMAZENAA DADOS --- CHECA SE Numero maximo foi atingido
                    if (ListHosts.size() < 10) {
                        // The cap is ten hosts: with 9 saved the new one is added and the list
                        // holds 10; with 10 saved it is refused. The Firebase write above has
                        // already happened either way.
                        Log.d(TAG, "ListHosts.size(): " + ListHosts.size() + " ");
                        // Inserting at 0 keeps the newest host first. The list is saved before the
                        // adapter is notified, and the empty-state view is switched off because
                        // the list now has an entry.
                        ListHosts.add(0,newhost);//adiciona novo node na posição 0 da lista
                        ExibeLayoute(false);
                        saveListHost(ListHosts);
                        expandableListAdapter.notifyDataSetChanged();
                        // Fields are cleared only after a successful save, and the dialog stays
                        // open for another entry.
                        LimparCampos();
                    } else {
                        Log.d(TAG, "ListHosts.size(): " + ListHosts.size() + " ");
                        Log.d(TAG, "Limite máximo excedido.\nAdquira a versão Full para salvar ilimitados");
                        Snackbar.make(view, R.string.limite_max_exc, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }

                } catch (NumberFormatException e) {
                    Snackbar.make(view, R.string.verifique_porta_informada_corr, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(view, getString(R.string.falha_iniciar_conexao) + EDIpHost.getText().toString(), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }

            // Clears name, location and IP but keeps the port and protocol, then focuses the IP
            // field for the next host.
            private void LimparCampos() {
                EDHostName.setText(""); //limpa hostname
                EDNovoLocal.setText("");//limapa localname

                EDIpHost.setText("");
                EDIpHost.requestFocus();
            }

        });

        //------BOTÃO CONECTAR HOST----
        vs.findViewById(R.id.BTNconectHost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same checks and parsing as the add button, but this handler also opens a session
                // and closes the dialog.
                try {
                    //---CONFIGURA OBJETO HOSTS CLASS
                    if (TextUtils.isEmpty(EDHostName.getText().toString())) {
                        EDHostName.setText("");
                    }
                    if (TextUtils.isEmpty(EDNovoLocal.getText().toString())) {
                        EDNovoLocal.setText("");
                    }

                    if (TextUtils.isEmpty(EDIpHost.getText().toString())) {
                        EDIpHost.setError(getString(R.string.ip_host_obrigatorio));
                        Snackbar.make(view, getString(R.string.informe_endereco_host), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                        return;
                    }
                    if (TextUtils.isEmpty(EDporta.getText().toString())) {
                        EDporta.setError(getString(R.string.numero_porta_obrigatorio));
                        Snackbar.make(view, getString(R.string.informe_numero_porta), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        return;
                    }

                    EDIpHost.setError(null);
                    EDporta.setError(null);
                    //---DEFINE O NOVO HOST
                    String IPHost = EDIpHost.getText().toString().trim();
                    String LocalHos = EDNovoLocal.getText().toString();
                    String HostName = EDHostName.getText().toString();
                    String ProtocoloHost = SProtocolo.getSelectedItem().toString();
                    int PortaHost = Integer.parseInt(EDporta.getText().toString().trim());

                    //----INICIA ACTIVITY CONSOL
                    Intent intentCon = new Intent(getApplicationContext(), ConsoleActivity.class);
                    //----DEFINE AS PREFERENCIAS-
                    ConsoleActivity.SERVER_IP = EDIpHost.getText().toString().trim();
                    // ConsoleActivity reads its connection target from these static fields, so
                    // they are set before startActivity. IP and port are read again with the same
                    // trimming, giving the same values as IPHost and PortaHost.
                    ConsoleActivity.SERVERPORT = Integer.parseInt(EDporta.getText().toString().trim());
                    ConsoleActivity.SERVER_PROTOCOLO = ProtocoloHost;
                    //---- NOVO HOST ----
                    final Host newhost= NewHost(IPHost, HostName, LocalHos, ProtocoloHost, PortaHost,GetDate());

                    //add no Realtime-Firebase
                    AddRealTimeFirebase(newhost);

                    //-- CHECA LIMITE DO NUMERO DE HOSTS
                    if (ListHosts.size() < 10) {
                       // When the list already holds ten hosts, the new one is not stored locally
                       // and no message is shown, but the connection below still starts.
                       ListHosts.add(0,newhost);

                        // ---ARAMAZENAA DADOS ---
                        saveListHost(ListHosts);
                        expandableListAdapter.notifyDataSetChanged();
                    }

                    // The dialog is dismissed only after the console is launched. Any exception
                    // before this point leaves the dialog open and shows a message.
                    startActivity(intentCon);//--INICIA CONEXÃO
                    alerta.dismiss();


                } catch (NumberFormatException e) {
                    Snackbar.make(view, getString(R.string.verifique_porta_informada_corr), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(view, getString(R.string.falha_iniciar_conexao) + EDIpHost.getText().toString(), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }

        });

        //------BOTÃO CANCELAR----
        vs.findViewById(R.id.BTNcancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alerta.dismiss();
            }


        });

        // Runs on every opening of the dialog, before any host is saved.
        Preparebackup();
    }

    /**
     * Tells BackupManager that backup data changed, so the system schedules a backup pass for this
     * app. The call does not perform the backup itself.
     */
    private void Preparebackup() {
        BackupManager BkpMananager = new BackupManager(this);
        BkpMananager.dataChanged();
    }

    /**
     * Copies the six values into a new Host and logs them joined with no separators.
     */
    private Host NewHost(String IpHost, String HostName, String LocalHos, String protocoloHost, int PortaHost,String DataAcesso) {
        Host newhost = new Host();
        newhost.setIpHost(IpHost);
        newhost.setHostName(HostName);
        newhost.setPortaHost(PortaHost);
        newhost.setProtocoloHost(protocoloHost);
        newhost.setLocalHos(LocalHos);
        newhost.setDataAcesso(DataAcesso);
        Log.d(TAG, "NewHost: "+newhost.getIpHost()+newhost.getHostName()+newhost.getPortaHost()+newhost.getProtocoloHost()+newhost.getLocalHos());
        return newhost;
    }


    /**
     * Ties the port field to the spinner: position 0 fills in 23 and any other position fills in
     * 22. This replaces whatever port the user typed each time a selection is reported.
     */
    private void Setprotocolo() {

        SProtocolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    EDporta.setText("23");//Telnet
                } else {
                    EDporta.setText("22");// SSH
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }
    //---RETORNA A DATA ATUAL
    private String GetDate(){

        // Formats the current time as day-month-year, a spaced dash, then 24-hour hour and minute,
        // in the device's default time zone. Locale.ENGLISH keeps the digits ASCII whatever the
        // device locale. Each Host stores this string as its access date.
        Calendar calendar = Calendar.getInstance();
        Long timeInMillis = calendar.getTimeInMillis();
        System.out.println(timeInMillis);
        Date date = new Date(timeInMillis);
        SimpleDateFormat formater = new SimpleDateFormat("dd-MM-yyyy - HH:mm",Locale.ENGLISH);
        String dateFormated = formater.format(date);
        Log.d(TAG, "GetDate: "+dateFormated);
        return dateFormated;
    }
}
