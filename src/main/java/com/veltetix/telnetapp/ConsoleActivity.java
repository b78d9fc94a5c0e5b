/*
 * Runs the terminal screen for one Telnet or SSH session: it reads the host, port and protocol
 * from the launching intent, connects through ConectTelnet or ConectSSH, and shows the output in a
 * read-only console. Typed commands go through SendComando, which sends them and feeds a session
 * history (walked with the volume keys) and a saved list that drives autocomplete. Vendor tabs and
 * their command lists live in a static map that is saved as JSON in preferences and shown through
 * a ViewPager. Static fields hold the views, preferences and collections so that static helpers
 * such as SetConsole and savehashComando can reach them, which means onCreate must run before any
 * of those helpers.
 */
package com.veltetix.telnetapp;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ConsoleActivity extends AppCompatActivity  {
	  
     /**
      * Filled from the launching intent's extras in onCreate, and read by onStartServer,
      * SendComando and the disconnect menu item; they keep their last values if the extras are
      * missing.
      */
     public static int SERVERPORT;
     public static String SERVER_IP,SERVER_PROTOCOLO;
    /**
     * Maps each vendor's tab title to its list of commands; it is saved as a whole by
     * savehashComando after each add.
     */
    static HashMap<String, ArrayList<Comando>> hashComando ;
    static StringBuilder response ;
     
     /**
      * Cursors into ListHistComando for the volume-key walk; -10 means no command has been
      * recorded yet, so the first UP press only clears the field and vibrates.
      */
     private int indiceUP=-10,indiceDOWN=0;
    static EditText EDconsole;
     private TextView TVSendcomando;

    private static final String TAG="ConsoleActivity";

    static AutoCompleteTextView EDcomando;
     /**
      * Commands sent during this session, in order and without duplicates; it is not saved.
      */
     private List<String> ListHistComando;
   /**
    * Commands for autocomplete, kept across sessions through a string set in preferences, so their
    * saved order is not kept.
    */
   private static List<String> ListComandoMais;
    private ArrayAdapter<String> adapterAutoComplet;
    /**
     * Tab titles in the order the ViewPager shows them; addTab appends to it and NovoVendor allows
     * at most four.
     */
    static List<String> ListVendor  ;
   private TabLayout tabLayout ;
   private ViewPager viewPager ;
   private static ListVendorAdapter listVendorAdapter ;

    /**
     * Created once in onCreate from the activity's own preferences file, and later writes go
     * through this same editor, so a put without apply stays pending until the next apply on it.
     */
    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor editor;

    private static SharedPreferences sharedPref ;
    static ConsoleActivity activity;
   private AlertDialog alerta;
    static Context context;

     @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every static helper below uses the views and preferences set here, and onStartServer
		// reads SERVER_PROTOCOLO, so the extras must be read before it is called.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_console);

        Objects.requireNonNull(getSupportActionBar()).setSubtitle(getString(R.string.telnet));
        activity=this;
         sharedPref = getPreferences(Context.MODE_PRIVATE);
        context=this;
        editor=sharedPref.edit();
         EDconsole = findViewById(R.id.EDconsole);
        EDconsole.setMovementMethod(new ScrollingMovementMethod());
         hashComando= new HashMap<>();

        tabLayout = findViewById(R.id.sliding_tabs);

        viewPager = findViewById(R.id.viewpager);
         ListVendor = new ArrayList<>();

         // Long-click is turned back off by BloquerCopyPaste at the end of onCreate.
         EDconsole.setClickable(true);
         EDconsole.setFocusable(false);
         EDconsole.setLongClickable(true);


        response = new StringBuilder();

        EDcomando = findViewById(R.id.EDcomando);

       ListHistComando =new ArrayList<>();
       ListComandoMais =new ArrayList<>();
         TVSendcomando =findViewById(R.id.TVSendcomando);


     Bundle extras = getIntent().getExtras();
     if (extras != null) {
          SERVER_IP = extras.getString("SERVER_IP");
        SERVERPORT = extras.getInt("SERVERPORT");
          SERVER_PROTOCOLO = extras.getString("SERVER_PROTOCOLO");
         Log.d(TAG, "Oncreate: "+SERVER_IP);
     }

      // The order matters: onStartServer loads the saved vendors into ListVendor before
      // SetAdapterPage builds the tabs from it, and the autocomplete adapter wraps ListComandoMais
      // after it has been filled from preferences.
      onStartServer();
        ClikSendComando();
        AutoCompletaComandos();
       SetAdapterPage();

         BloquerCopyPaste();

    }

    /**
     * Appending and then moving the cursor to the end keeps the console scrolled to the newest
     * output; it touches the view directly, so it has to be called on the main thread.
     */
    public static void SetConsole(String texto) {
         EDconsole.append(texto);
         EDconsole.setSelection(EDconsole.getText().length());

    }

    private static void recListHistComando() {
        // Adds to the list without clearing it first, so each call appends the saved set again.
        Set<String> ListComandoRecentes = sharedPref.getStringSet("ListComandoMais",null);
        if (ListComandoRecentes !=null){
            ListComandoMais.addAll(ListComandoRecentes);
        }
        Log.d(TAG, "ListComandoRecentes - "+ListComandoRecentes);
    }

    /**
     * Serialises the whole map to JSON with Gson under one key; apply writes to disk in the
     * background.
     */
    public static void savehashComando() {

        Log.d(TAG, "savehashComando - savehashComando :"+hashComando.size());
        Gson gson = new Gson();
         String json = gson.toJson(hashComando);
        editor.putString("hashComando",json).apply();
    }

    public static void gethashComando() {
        Log.d(TAG, "gethashComando - * ");
        Gson gson = new Gson();
         String json = sharedPref.getString("hashComando",null);
        // The TypeToken carries the generic map and list types so Gson rebuilds Comando objects
        // rather than plain maps.
        Type type = new TypeToken<HashMap<String, ArrayList<Comando>>>(){}.getType();

        // Tab titles come from the key set of a HashMap, so their order follows hashing rather
        // than the order the vendors were added, and the reverse only flips that order.
        if (json !=null) {hashComando = gson.fromJson(json, type);
            ListVendor.addAll(hashComando.keySet());
            Collections.reverse(ListVendor);
            Log.d(TAG, "gethashComando - hashComando NOT NULL: "+hashComando.size());
        }
        else
           {AddMenus();
               Log.d(TAG, "gethashComando - hashComando NULL: "+hashComando.size());}

    }

    private static void AddMenus() {
        // Only acts on an empty ListVendor, so saved or already added vendors are never replaced
        // by the defaults.
        if (ListVendor.isEmpty()) {

           ListVendor.add(context.getString(R.string.cisco));
           ListVendor.add(context.getString(R.string.hp));
            ListVendor.add(context.getString(R.string.audiocodes));

           for (String str:ListVendor){
               AddListaComandos(str);
           }
       }
    }

    private static void AddListaComandos(String vendor) {
        // Builds the default command list for the vendor from Vendor.generateListComand and saves
        // the map straight away.
        hashComando.put(vendor,new Vendor(vendor).generateListComand(vendor));
        savehashComando();

    }

    /**
     * Posts to the UI thread, so network code can call it from a worker thread.
     */
    public void setMsgTitle(final String title){
        runOnUiThread(new Runnable(){
            public void run() {
              getSupportActionBar().setSubtitle(title);
            }
        });
    }

    @Override
    public void onResume() {
        // The theme and font are applied on every resume, so changes made in SettingsActivity show
        // as soon as the user comes back.
        SetTemaConsole();
        set_cor_fonte();
        set_size_fonte();
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Only the Telnet socket is checked, so during an SSH session the saved console is blanked
        // unless that socket is also connected; onStartServer uses the saved text to restore the
        // console on reconnecting to the same host.
        if (ConectTelnet.socket!=null && ConectTelnet.socket.isConnected()) {
            Log.d(TAG, "onStop:  Host conectado");
            editor.putString("EDconsole", EDconsole.getText().toString());
        } else{ editor.putString("EDconsole","");
            Log.d(TAG, "onStop: host desconectado");}
        editor.apply();
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_console, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.copiar:
                Log.d(TAG, "onOptionsItemSelected - copiar console");
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the whole console, which is the only way to copy because BloquerCopyPaste
                // turns off text selection.
                ClipData clip = ClipData.newPlainText("console", EDconsole.getText());
                clipboard.setPrimaryClip(clip);
                MsgSnack(getString(R.string.texto_console_copiado));
                return true;

            case R.id.menu1:
                Log.d(TAG, "onOptionsItemSelected - Add Modelo");
                NovoVendor();
                return true;

            case R.id.menu0:
                Log.d(TAG, "onOptionsItemSelected - Reset console");
                EDconsole.setText("");
                return true;
            case R.id.menu2:
                Log.d(TAG, "onOptionsItemSelected - Desconectar");

                setMsgTitle(getString(R.string.desconectado));
                // Any protocol other than "TELNET" is closed as SSH.
                if (SERVER_PROTOCOLO.equals("TELNET")) {
                    ConectTelnet.CloseConection();
                }else ConectSSH.close();
                return true;
            case R.id.reconectar:
                Log.d(TAG, "onOptionsItemSelected - reconectar");
                // Calls onStartServer again, which also repeats the ad, history and vendor loading
                // steps.
                onStartServer();
                return true;

            case R.id.config:
                Log.d(TAG, "onOptionsItemSelected - tela config");
                startActivity(new Intent(this, SettingsActivity.class));
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void BloquerCopyPaste() {
        EDconsole.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            // Returning false stops the selection action mode from starting, so no copy or paste
            // bar appears over the console.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                Log.d(TAG, "BloquerCopyPaste: onCreateActionMode ");
                return false;
            }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                Log.d(TAG, "BloquerCopyPaste: onPrepareActionMode ");
                return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                Log.d(TAG, "BloquerCopyPaste: onActionItemClicked ");
                return false;
            }
            public void onDestroyActionMode(ActionMode mode) { }
        });
        EDconsole.setLongClickable(false);
    }

    private void MsgSnack(String texto) {

        Snackbar.make(getWindow().getDecorView().getRootView(), texto, Snackbar.LENGTH_LONG)
               .setAction("Action", null).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Points the shared sharedPref field at the default preferences; later static reads such
        // as gethashComando then use that file, while editor still writes to the one chosen in
        // onCreate.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean tecla_volume = (sharedPref.getBoolean("key_tecla_volume",true));
        Log.d(TAG, "key_tecla_volume "+tecla_volume);
        // Returning true for the volume keys consumes them so the system volume does not change;
        // with the preference off they behave normally.
        if (tecla_volume){
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                Log.d(TAG, "onKeyDown: volume UP");
            UPcomando();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                Log.d(TAG, "onKeyDown: volume down");
              DOWNcomando();

                return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }}
        return super.onKeyDown(keyCode, event);
    }

    private void SetTemaConsole() {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Any value other than "1" gives a white background.
        String val= sharedPref.getString("key_tema_console","1");
        Log.d(TAG, "key_tema_console "+val);
            if (val.equals("1")){
                EDconsole.setBackgroundColor(getResources().getColor(R.color.preto));
            }else {
                EDconsole.setBackgroundColor(getResources().getColor(R.color.branco));
            }

    }
    private void set_cor_fonte () {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A value that cannot be parsed stays at 1, and any number outside 1 to 4 leaves the
        // current text colour unchanged.
        int val = 1;
        try {
             val = Integer.parseInt(sharedPref.getString("key_texto_console","1"));
        }catch (NumberFormatException NFE){Log.e(TAG, "key_texto_console Erro  "+ NFE );}


        Log.d(TAG, "key_texto_console "+ val);
            switch (val){
                case 1:EDconsole.setTextColor(getResources().getColor(R.color.colorAccent));break;
                case 2:EDconsole.setTextColor(getResources().getColor(R.color.preto));break;
                case 3:EDconsole.setTextColor(getResources().getColor(R.color.branco));break;
                case 4:EDconsole.setTextColor(getResources().getColor(R.color.dourado));break;
            }

    }

    private void set_size_fonte() {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Only 8, 10, 12 and 14 are applied; any other value keeps the current size, and
        // TextView.setTextSize(float) reads the number as sp.
        int val = 10;
        try {
             val = Integer.valueOf(sharedPref.getString("key_fonte","10"));
        }catch (NumberFormatException NFE){Log.e(TAG, "key_texto_console Erro  "+ NFE );}
        Log.d(TAG, "key_texto_console "+ val);
            switch (val){
                case 8:EDconsole.setTextSize(8);break;
                case 10:EDconsole.setTextSize(10);break;
                case 12:EDconsole.setTextSize(12);break;
                case 14:EDconsole.setTextSize(14);break;
            }

    }

    private  void ShowAdIntersticial() {
        try{
            // If no ad is loaded yet it only starts a load, so the ad shows on a later call; a
            // NullPointerException from the MainActivity fields is logged and ignored.
            if (MainActivity.mInterstitialAd!= null) {
                MainActivity.mInterstitialAd.show(this);
                Log.d(TAG, "Show interstitial ads");
            } else {
                 MainActivity.mInterstitialAd= MainActivity.adviewClass.loadInterticial(this,MainActivity.adRequest);
                Log.d(TAG, " loadInterticial");
            } }catch (NullPointerException e){ Log.e(TAG," Falha a carregar o ads");}
    }

    protected void onStartServer() {
        ShowAdIntersticial();

         // Loads the saved history and vendors before connecting.
         recListHistComando();
         gethashComando();
    if (SERVER_PROTOCOLO.equals("SSH")) {
    try {
        new ConectSSH(context,SERVER_IP,SERVERPORT);
    }
    catch (Exception e){
    e.printStackTrace();
    Log.d(TAG, "executeRemoteCommand: "+e);
    }
    } else

        {
        // An open Telnet socket to the same host and port is reused and the console saved by
        // onStop is put back; a different host closes it and connects anew.
        if (ConectTelnet.socket != null && ConectTelnet.socket.isConnected()) {

            // The same host is the same name or IP, as it was typed, and the same port.
            if (SERVER_IP.equals(((InetSocketAddress) ConectTelnet.socket.getRemoteSocketAddress()).getHostString())
                    && SERVERPORT == ConectTelnet.socket.getPort()) {
                Log.d(TAG, "Host ja conectado: | " + ConectTelnet.socket.getInetAddress());
                String console = sharedPref.getString("EDconsole", "");
                Toast.makeText(activity.getBaseContext(), R.string.host_conectado, Toast.LENGTH_SHORT).show();
                SetConsole(console);
            } else {
                Log.d(TAG, "Host já está conectado: mas ips são deferentes" + SERVER_IP + " | " + ConectTelnet.socket.getInetAddress());
                try {
                    ConectTelnet.CloseConection();
                    ConectTelnet.ConnectTelnet();
                } catch (Exception e) {
                    Log.d(TAG, "Erro ao desconectar o Host" + ConectTelnet.socket.getInetAddress() + " - " + e);
                }
                // This put is not applied here; it is written by the next apply on the editor, for
                // example in onStop or savehashComando.
                editor.putString("EDconsole", "");
            }
        } else {
            ConectTelnet.ConnectTelnet();
        }
    }
  }

    public void saveListHistComando() {
     // Converting to a set drops the list order and collapses any duplicates before saving.
     Set<String> hash_set = new HashSet<>(ListComandoMais);
      editor.putStringSet("ListComandoMais",hash_set).apply();
    }

    public void UPcomando() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Walks back from the newest command. Example with history [a, b, c] after sending
                // c: indiceUP is 3, is clamped to 2, shows c and leaves indiceUP 1 and indiceDOWN
                // 3; the next presses show b, then a, and then indiceUP is -1, so the field is
                // cleared and the phone vibrates.
                if (indiceUP >= 0 && ListHistComando.size() > 0) {
                    if (indiceUP >= ListHistComando.size()) {indiceUP = ListHistComando.size() - 1;}
                    indiceDOWN = indiceUP + 1;
                    Log.d(TAG, "UPcomando: " + indiceUP + "-" + ListHistComando.get(indiceUP));
                    EDcomando.setText(ListHistComando.get(indiceUP));
                    EDcomando.setSelection(EDcomando.getText().length());
                    EDcomando.dismissDropDown();
                    indiceUP--;
                } else {
                    Log.d(TAG, "UPcomando: Fim comandos " + indiceUP);
                    EDcomando.setText("");
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (v != null) {
                        v.vibrate(200);
                    }
                }
            }
        });
    }

    public void DOWNcomando() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Continues from the last UP step: after a was shown indiceDOWN is 1, so DOWN shows b
            // and sets indiceUP to 0 and indiceDOWN to 2; after c, indiceDOWN equals the size, so
            // the field is cleared and the phone vibrates.
            if (indiceDOWN < ListHistComando.size() && ListHistComando.size() > 0) {
                if (indiceDOWN < 0) {indiceDOWN = 0;}
                indiceUP=indiceDOWN-1;
                Log.d(TAG, "DOWNcomando: " + indiceDOWN + "-" + ListHistComando.get(indiceDOWN));
                EDcomando.setText(ListHistComando.get(indiceDOWN));
                EDcomando.setSelection(EDcomando.getText().length());
                EDcomando.dismissDropDown();
                indiceDOWN++;
            } else {
                Log.d(TAG, "DOWNcomando: Fim comandos " + indiceDOWN);
                EDcomando.setText("");
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (v != null) {
                    v.vibrate(200);
                }

            }
        });
    }

    public void ClikSendComando() {
        TVSendcomando.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                SendComando(EDcomando.getText().toString());
                EDcomando.setText("");
            }
        });
        EDcomando.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v,int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's Next action sends the command; other editor actions are not
                // handled.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    SendComando(EDcomando.getText().toString());
                    EDcomando.setText("");
                    handled = true;
                }
                return handled;
            }

        });
    }

    public void SendComando(String comando){
        // Any protocol other than "TELNET" is sent as SSH.
        if (SERVER_PROTOCOLO.equals("TELNET")) {
            ConectTelnet.sendCommand(comando);
        } else
            ConectSSH.sendCommandShel(comando);

        // The command is recorded after it is handed to the connection, whether or not sending
        // worked.
        ListHIstorico(comando);
    }

      void ListHIstorico(String comando) {
            // Blank commands are not recorded, and a repeated command neither enters the history
            // again nor resets the cursors.
            if (comando.trim().length() > 0) {
                if (!ListHistComando.contains(comando)) {
                    ListHistComando.add(comando);
                    // Resetting the cursors puts the next UP press on the newest command and the
                    // next DOWN press on the oldest.
                    indiceUP = ListHistComando.size();
                    indiceDOWN = 0;
                }

                if (!ListComandoMais.contains(comando)) {
                    ListComandoMais.add(comando);
                    saveListHistComando();
                    // Once it has filtered, an adapter suggests from its own copy of the list, so
                    // a new one is built over it.
                    AutoCompletaComandos();
                }
            }
      }

    private void AutoCompletaComandos() {

        adapterAutoComplet = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, ListComandoMais);

        EDcomando.setAdapter(adapterAutoComplet);
        EDcomando.setSelection(EDcomando.getText().length());

        // Choosing a suggestion sends it straight away rather than only filling the field.
        EDcomando.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                SendComando(arg0.getItemAtPosition(arg2).toString());
                EDcomando.setText("");
            }
        });
    }

    public void addFragment(String title){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment goes into R.id.f1 and shares the tab adapter made in SetAdapterPage, so
        // that adapter must exist before this is called.
        Fragment fragment = new FragmentVendor(title,this,listVendorAdapter);
        ft.add(R.id.f1, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

    }

    private void SetAdapterPage() {
        // Covers the case where gethashComando found saved JSON that had no vendors.
        if (ListVendor.size()==0){
             AddMenus();
        }

        listVendorAdapter = new ListVendorAdapter(getSupportFragmentManager(),ListVendor,tabLayout,this);
        viewPager.setAdapter(listVendorAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        // Keeping three pages on each side of the current one alive lets up to four vendor tabs
        // stay loaded while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new RotateUpTransformer());
    }

    public void notifyDataSetChanged(){
        listVendorAdapter.notifyDataSetChanged();
    }

    public void addTab(String nomeVendor,String novoComando,String novaDescinc) {
        // The title is added to the tabs and the map together so the adapter can find the vendor's
        // commands by title; the new vendor starts with the single command typed in the dialog.
        ListVendor.add(nomeVendor);
        ArrayList<Comando> comandoList =new ArrayList<>();
        comandoList.add(new Comando(novoComando,novaDescinc));
        hashComando.put(nomeVendor,comandoList);
        notifyDataSetChanged();
        savehashComando();

    }

    void AddComando(String nomeVendor,Comando comando){
        if (comando!=null) {
            // The vendor must already be a key in hashComando; a null command only shows a toast
            // and changes nothing.
            hashComando.get(nomeVendor).add(comando);
            notifyDataSetChanged();
            savehashComando();
        }else {Toast.makeText(this,R.string.falha_inserir_comando,Toast.LENGTH_SHORT).show();}
    }

   private void NovoVendor() {
        LayoutInflater li = getLayoutInflater();
        final View view = li.inflate(R.layout.fragment_novo_vendor, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.adicionar_modelo);

        builder.setView(view);
        alerta = builder.create();
        alerta.show();

        EditText EDNovoModelo =   view.findViewById(R.id.EDNovoModelo);
        EditText EDNovoComando =  view.findViewById(R.id.EDNovoComando);
        EditText EDNovoComent  =  view.findViewById(R.id.EDNovoComent);

        View BTNaddovoModelo =  view.findViewById(R.id.BTNaddovoModelo);
        BTNaddovoModelo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty description still gives an empty string, so the new Comando never
                // receives null from this field.
                if (TextUtils.isEmpty(EDNovoComent.getText().toString())){
                    EDNovoComent.setText("");}
                if (TextUtils.isEmpty(EDNovoModelo.getText().toString())){
                    EDNovoModelo.setError(getString(R.string.nome_modelo_obrigatorio));
                    Snackbar.make(v, R.string.campo_novomodelo_comando_obrig, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else if (TextUtils.isEmpty(EDNovoComando.getText().toString())){
                     EDNovoComando.setError(getString(R.string.digite_novo_comando));
                    Snackbar.make(v, R.string.campo_novomodelo_comando_obrig, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                } else if (hashComando.containsKey(EDNovoModelo.getText().toString())) {
                    // addTab would replace that vendor's commands and repeat its tab
                    EDNovoModelo.setError(getString(R.string.modelo_ja_existe));
                    Snackbar.make(v, R.string.modelo_ja_existe, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                else {

                    EDNovoComent.setError(null);
                    EDNovoModelo.setError(null);
                    //Verifica a qtd maxima de TABS
                    if (ListVendor.size()<4) {
                        addTab(EDNovoModelo.getText().toString(), EDNovoComando.getText().toString(),EDNovoComent.getText().toString());
                        alerta.dismiss();
                    } else {
                        Log.d(TAG,"Limite máximo excedido.\nAdquira a versão Full para salvar ilimitdos");
                        Snackbar.make(v, R.string.limite_max_exc, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }


                }

            }
        });

        View BTNcacelar =view.findViewById(R.id.BTNcacelar);
        BTNcacelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alerta.dismiss();
            }});

    }

    public void RemoveComando( String nomeVendor,int Position) {
        // The log line reads the entry first, so an invalid position throws here before anything
        // is removed.
        Log.d(TAG, "RemoveComando:  "+nomeVendor+": "+Position+": "+hashComando.get(nomeVendor).get(Position).getComando());
            // Changes only the in-memory list; it neither saves the map nor notifies the tab
            // adapter.
            hashComando.get(nomeVendor).remove(Position);

    }


}
