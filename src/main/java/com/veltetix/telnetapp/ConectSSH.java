/*
 * Runs an interactive SSH shell for the console screen in three stages that share static state.
 * First the task probes the host with a plain TCP connect. Then the console collects a user name
 * and password through sendCommandShel. Finally a background thread opens the JSch session and a
 * shell channel. After that, typed lines are written to the channel, and a reader thread passes
 * everything the host sends back to the console through the main looper. Because every connection
 * field is static, a new instance replaces the previous connection, which its constructor closes
 * first.
 */
package com.veltetix.telnetapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The Boolean result tells whether the probe connect succeeded; onPostExecute reads it to decide
 * whether to enter the login stage.
 */
public class ConectSSH extends AsyncTask<Void, Void, Boolean> {


    private static String SERVERIP;
    private static int SERVERPORT;
    private static final String TAG = "ConectSSH";
    private final ProgressDialog load;
    private static Context context;
    /**
     * True between a successful probe and the second typed line; while it is set, typed lines are
     * treated as credentials, not shell input.
     */
    private static boolean login;
    /**
     * Each constructor resets both to empty; an empty USERNAME is what marks the next typed line
     * as the user name.
     */
    private static String USERNAME,PASSWORD;
    private static Session session;
    private static Channel channel;



    /**
     * Constructor that accepts parameters
     *
     * @param context    The context from which the AsyncTask is called
     * @param serverIp   IP address of the server
     * @param serverport Port of the server
     */
    public ConectSSH(Context context,String serverIp, int serverport) {
        // Disconnects any session and channel left by an earlier instance, because those static
        // fields are about to be reused.
        close();

        SERVERIP = serverIp;
        SERVERPORT = serverport;
        ConectSSH.context = context;
        USERNAME= "";
        PASSWORD = "";

        load = new ProgressDialog(context);
        load.setMessage(context.getString(R.string.por_favor_ssh));
        load.setTitle(ConsoleActivity.SERVER_IP+":"+SERVERPORT);
        load.setIndeterminate(true);
        load.setCancelable(true);
        load.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG,"ConectSSH: load onCancel ");
                setEDconsole(context.getString(R.string.conexao_cancelada));
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
                // login stage never starts and the connection is closed.
                ConectSSH.this.cancel(true);

            }

        });
        load.show();
        // Creating an instance starts the probe at once; the progress dialog is already showing by
        // then.
        this.execute();

    }

    /**
     * The reader thread, the session thread and doInBackground all call this, and none of them may
     * touch views, so the text is posted to the main thread's looper.
     */
    static void setEDconsole(final String msg){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ConsoleActivity.SetConsole(msg);
            }
        });
    }

    /**
     * Routes one typed line according to the current stage. For example, after a successful probe
     * login is true and USERNAME is empty, so typing admin stores it and asks for the password.
     * The next line, say secret, becomes PASSWORD, clears login and starts getSession. An empty
     * first line leaves USERNAME empty, so the next line is again taken as the user name.
     */
    static void sendCommandShel(String comando){
        if (login){
            if (USERNAME.equals("")) {
                USERNAME=comando;
                setEDconsole("\n"+USERNAME+"\nPassword");
            }else{
                PASSWORD=comando;
                Log.d(TAG, "sendCommandShel :  "+USERNAME+"@*");
                login=false;
                getSession();
            }
        }else{
            try {
                if(channel!=null){
                    Channel channel= getChannel();
                    Log.d(TAG, "sendCommandShel :  "+comando);
                    sendCommands(channel,comando);

                    Log.d(TAG, "sendCommandShel: Finished sending commands!");
                }else{
                    // Until a channel exists, for instance while getSession is still connecting,
                    // the line is dropped and the console shows a notice.
                    Log.d(TAG, "Host não conectado");
                    setEDconsole(ConsoleActivity.context.getString(R.string.host_nao_conectado));
                }

            } catch (Exception e) {
                Log.e(TAG, "sendCommandShel Exception :" +
                        "An error ocurred during executeCommands: "+e);
            }
        }
    }

    /**
     * Adds the newline the remote shell needs to run the line; autoflush only acts on println, so
     * the explicit flush is what actually sends it.
     */
    private static void sendCommands(Channel channel, String command) {
        try {
            PrintWriter printWriter = new PrintWriter(channel.getOutputStream(), true);
            printWriter.write(command + "\n");
            printWriter.flush();
        }catch (Exception e){
            Log.e(TAG, "Erro ao enviar comando :  " + e.getMessage());
        }
    }

    /**
     * Returns at once, because the blocking reads happen on a new thread. Each chunk of up to 1024
     * bytes is decoded with the platform default charset and appended to the console; a read of 0
     * just loops again.
     */
    private static void readChannelOutput(final Channel channel) throws IOException {
        final InputStream input = channel.getInputStream();
        new Thread(){
            @Override
            public void run(){
                byte[] buffer = new byte[1024];
                int read;
                while(true) {
                    try {
                        read = input.read(buffer);
                    }catch (IOException ex){
                        Log.e(TAG, "getResponseConsole ex: Conexão finalizada  - " + ex);
                        // A read failure closes the connection and ends the thread without showing
                        // the host-closed message below.
                        close();
                        return;
                    }
                    if (read > 0) {
                        String mensg= new String(buffer,0, read);
                        Log.d(TAG, mensg);
                        setEDconsole(mensg);
                    }

                    // A return of -1 means the host ended the stream; only this path reports the
                    // host-side close to the console.
                    if (read < 0){
                        break;
                    }
                }
                close();
                Log.d(TAG, "getResponseConsole: Conexão finalizada pelo Host");
                setEDconsole(context.getString(R.string.conexao_finalizada_host));

            }
        }.start();

    }
    /**
     * Skips any field that is still null, so the constructor can call this before a connection
     * exists; the fields keep their references after disconnecting.
     */
    public static void close() {
        if(channel!=null) channel.disconnect();
        if(session!=null) session.disconnect();
        Log.d(TAG, "close:  Disconnected channel and session");
    }
    /**
     * The blocking JSch connect runs on its own thread; the title is updated first so the user
     * sees that a connection is in progress.
     */
    private static void getSession(){
        ConsoleActivity.activity.setMsgTitle(context.getString(R.string.conectando));
        new Thread(){
            @Override
            public void run(){
                try
                {
                    JSch jsch = new JSch();
                    // Host keys are kept in the app's own known_hosts: a new host's key is added
                    // there, and a key that changed since is refused before the password is sent.
                    jsch.setKnownHosts(context.getFilesDir() + "/known_hosts");

                    session = jsch.getSession(USERNAME, SERVERIP, SERVERPORT);

                    UserInfo ui = new MyUserInfo();
                    session.setUserInfo(ui);
                    // With ask, JSch passes an unknown or changed host key to
                    // MyUserInfo.promptYesNo, and its answer decides whether the connection
                    // continues.
                    session.setConfig("StrictHostKeyChecking", "ask");

                    session.setPassword(PASSWORD);
                    // The timeout is 30000 ms, so a host that stays silent is abandoned after 30
                    // seconds and ends up in the catch block.
                    session.connect(30000);   // making a connection with timeout.

                    if(session.isConnected()){
                        getChannel();
                        Log.d(TAG, "getSession: sessão conectada com sucesso");
                        ConsoleActivity.activity.setMsgTitle(SERVERIP+":"+SERVERPORT);
                    }else{
                        Log.d(TAG, "getSession: Não foi possível estabelecer a sessão");
                        ConsoleActivity.activity.setMsgTitle(context.getString(R.string.desconectado));
                    }
                }
                catch(Exception e)
                {
                    ConsoleActivity.activity.setMsgTitle(context.getString(R.string.desconectado));
                    Log.d(TAG, "doInBackground Exception:  "+e);
                    setEDconsole("\n"+e.getMessage());
                    // A rejected password shows up in JSch's message as Auth fail, and that case
                    // adds the localized login-failed text after the raw message.
                    if(e.getMessage().contains("Auth fail")) setEDconsole(context.getString(R.string.nao_foi_possivel_fazer_login));

                }
            }
        }.start();

    }
    /**
     * Opens a new shell channel only when there is none or the previous one has disconnected; a
     * connected channel is returned unchanged, so repeated calls start no extra readers.
     */
    private static Channel getChannel(){
        if(channel==null || !channel.isConnected()){
            try
            {
                channel = session.openChannel("shell");

                channel.connect();
                // One reader a channel: each getInputStream call hands the output to a new pipe.
                readChannelOutput(channel);
                // At this point login is false and channel is set, so the call takes the shell
                // branch: getChannel returns the channel just connected and a lone newline is sent
                // to the new shell.
                sendCommandShel("");

                Log.d(TAG, "getChannel :"+channel.isConnected());


            }
            catch(Exception e)
            {
                Log.e(TAG, "getChannel - Error while opening channel:"+  e);
                setEDconsole("\nerror while opening channel | "+e);
                // An error message containing USERAUTH_REQUEST adds the wrong user name or
                // password text.
                if(e.getMessage().contains("USERAUTH_REQUEST")) setEDconsole(context.getString(R.string.nome_ususario_ou_senha_inc));
            }
        }
        return channel;
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute: Estabelecendo conexão Telnet com "+SERVERIP);
        ConsoleActivity.activity.setMsgTitle(context.getString(R.string.conectando));
        setEDconsole(context.getString(R.string.estabel_conex_ssh)+ConsoleActivity.SERVER_IP);
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Log.d(TAG, "doInBackground :  " );
        try {
            InetSocketAddress endereco = new InetSocketAddress(SERVERIP, SERVERPORT);
            Socket socket = new Socket();
            int timeoutMs = 1000*10;   // 10 seconds
            socket.connect(endereco,timeoutMs);
            // Only a check: the session opens a connection of its own.
            boolean conectado = socket.isConnected();
            socket.close();
            return conectado;
        } catch (IOException e) {
            setEDconsole(context.getString(R.string.network_error));
            ConsoleActivity.activity.setMsgTitle(context.getString(R.string.desconectado));
            e.printStackTrace();
            // When the user cancelled, the raw error text and the repeated title update are
            // skipped.
            if(!(isCancelled())){
                setEDconsole("\n"+e.getMessage()+"\n");
                ConsoleActivity.activity.setMsgTitle(context.getString(R.string.desconectado));

            }
            return false;
        }
    }
    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled: doInBackground onCancel ");
        close();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean isConnected) {
        Log.d(TAG, "onPostExecute :  "+isConnected);
        if (isConnected) {
            setEDconsole(context.getString(R.string.login));
            login=true;
        }
        load.dismiss();
    }


    /**
     * Callbacks JSch uses while connecting; every credential answer comes from the static
     * PASSWORD, and the user is never prompted directly.
     */
    public static class MyUserInfo implements UserInfo {

        public String getPassword(){
            Log.d(TAG, "getPassword: *");
            return PASSWORD;
        }
        /** Yes to a new host and to creating known_hosts; no to replacing a host key that changed. */
        public boolean promptYesNo(String str){
            Log.d(TAG, "promptYesNo :  "+str);
            return !str.startsWith("WARNING: REMOTE HOST IDENTIFICATION HAS CHANGED!");
        }

        public String getPassphrase(){
            Log.d(TAG, "getPassphrase :  " );
            return null; }

        /**
         * Accepting both prompts lets JSch go on to ask getPassphrase and getPassword for the
         * actual values.
         */
        public boolean promptPassphrase(String message){
            Log.d(TAG, "promptPassphrase :  "+message);
            return true;}

        public boolean promptPassword(String message){
            Log.d(TAG, "promptPassword :  "+message);
            return true; }
        /**
         * Banner and notice text from JSch goes straight to the console.
         */
        public void showMessage(String message){
            setEDconsole(message);
        }
        /**
         * Keyboard-interactive login is answered only when the first prompt is exactly Password:
         * with a trailing space, and any other prompt gets null. The code reads prompt[0] and
         * echo[0], so it expects at least one prompt.
         */
        public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt, boolean[] echo){
            Log.d(TAG, "promptKeyboardInteractive :  "+
                    "\ndestination: "+destination +
                "\nname:"+name +
                "\ninstruction:"+instruction +
                "\nprompt 0: "+prompt[0] +
                "\necho 0: "+echo[0]);
            setEDconsole(destination);
            setEDconsole(" "+prompt[0]);
            if (prompt[0].equals("Password: "))
                return new String[]{getPassword()};
            else
                return null;
        }


        private class CustomTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                DialogPassword();
                return null;
            }

            protected void onPostExecute(String result) {
            }
        }

        /**
         * Reuses the add-command layout as a password entry dialog. A non-empty EDNovoComando
         * replaces PASSWORD; an empty one shows a field error and a snackbar instead.
         */
        private void DialogPassword() {
            Dialog alerta = new Dialog(context);
            alerta.setContentView(R.layout.layout_menu_comando);
            alerta.setTitle(R.string.add_comandos);
            alerta.setCancelable(true);

            TextView EDNovoComando = alerta.findViewById(R.id.EDNovoComando);
            EditText EDNovoComent = alerta.findViewById(R.id.EDNovoComent);
            LinearLayout Line_novo_comando = alerta.findViewById(R.id.Line_novo_comando);
            Button cancelar = alerta.findViewById(R.id.BTNcancelar);
                Button btnAddCommando = alerta.findViewById(R.id.BTNaddNovoComando);

            Line_novo_comando.setVisibility(View.VISIBLE);
            alerta.show();



            // The cancel button is relabelled as finish, and it clears both fields before closing
            // the dialog.
            cancelar.setText(R.string.finalizar);
            cancelar.setOnClickListener(new View.OnClickListener() {
                 @Override
                public void onClick(View v) {
                    Line_novo_comando.setVisibility(View.GONE);
                    EDNovoComent.setText("");
                    EDNovoComando.setText("");
                    alerta.dismiss();
                }
            });
            btnAddCommando.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdicionarNovoComando(view);
                }



                private void AdicionarNovoComando(View view) {
                    if(TextUtils.isEmpty(EDNovoComent.getText().toString())){
                        EDNovoComent.setText("");
                    }
                    if(TextUtils.isEmpty(EDNovoComando.getText().toString())) {
                        EDNovoComando.setError(context.getString(R.string.digite_novo_comando));
                        Snackbar.make(view, R.string.informe_comando_desejado, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    }else{
                        Snackbar.make(view, context.getString(R.string.senha_digitada)+EDNovoComando.getText().toString(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                        PASSWORD=EDNovoComando.getText().toString();
                    }
                }


            });
            alerta.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alerta.dismiss();
                }
            });

        }
    }

}
