/*
 * Opens one TCP connection to ConsoleActivity.SERVER_IP:SERVERPORT off the UI thread while a
 * cancelable loading dialog is shown, then streams whatever the host sends into the console.
 * ConnectTelnet() creates and runs the task: onPreExecute shows the dialog, doInBackground opens
 * the socket and its streams, and onPostExecute starts a reader thread on success. The socket,
 * writer and input stream are static fields shared by the task, the reader thread and sendCommand,
 * so there is one connection at a time. Background threads reach the UI only through setEDconsole,
 * and CloseConection ends the connection after a cancel, end of stream or read error.
 */
package com.veltetix.telnetapp;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;

class ConectTelnet extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = "ConectTelnet";
    /**
     * Non-null means an open connection; CloseConection tests it and sets it back to null.
     */
    static Socket socket;
    /**
     * Held so the dialog's cancel listener can cancel the task that is running.
     */
    static ConectTelnet asyncTask;
    private static PrintWriter out;
    private static InputStream is;
    private static AlertDialog load;

    /**
     * Builds the dialog from ConsoleActivity.context, so that context must be set before
     * ConnectTelnet() runs.
     */
    private ConectTelnet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConsoleActivity.context);
        builder.setView(R.layout.layout_loading_dialog);
        load = builder.create();
        load.setMessage(ConsoleActivity.context.getString(R.string.aguarde_conexao_telnet));
        //Colocando o IP:PORT no Titulo
        load.setTitle(ConsoleActivity.SERVER_IP + ":" + ConsoleActivity.SERVERPORT);
        load.setCancelable(true);
        // Cancelling the dialog prints the cancelled message and calls cancel(true); AsyncTask
        // then runs onCancelled instead of onPostExecute.
        load.setOnCancelListener(di -> {
            Log.d(TAG, "ConectTelnet: load onCancel ");
            setEDconsole(ConsoleActivity.context.getString(R.string.conexao_cancelada));
            asyncTask.cancel(true);
        });
    }

    /**
     * AsyncTask requires execute() on the UI thread; no parameters are passed because
     * doInBackground reads the host and port from ConsoleActivity.
     */
    static void ConnectTelnet() {
        asyncTask = new ConectTelnet();
        asyncTask.execute();
    }

    /**
     * Diagnostic logging only; the socket getters can throw SocketException, which onPostExecute
     * catches.
     */
    private static void ShowLog() throws SocketException {
        Log.i(TAG, ": AsyncTask - getInetAddress " + socket.getInetAddress());
        Log.i(TAG, ": AsyncTask - getKeepAlive " + socket.getKeepAlive());
        Log.i(TAG, ": AsyncTask - getLocalAddress " + socket.getLocalAddress());
        Log.i(TAG, ": AsyncTask - getLocalPort " + socket.getLocalPort());
        Log.i(TAG, ": AsyncTask - getLocalSocketAddress " + socket.getLocalSocketAddress());
        Log.i(TAG, ": AsyncTask - getOOBInline " + socket.getOOBInline());
        Log.i(TAG, ": AsyncTask - getPort " + socket.getPort());
        Log.i(TAG, ": AsyncTask - getRemoteSocketAddress " + socket.getRemoteSocketAddress());
        Log.i(TAG, ": AsyncTask - getSoLinger " + socket.getSoLinger());
        Log.i(TAG, ": AsyncTask - getSoTimeout " + socket.getSoTimeout());
        Log.i(TAG, ": AsyncTask - isBound " + socket.isBound());
        Log.i(TAG, ": AsyncTask - isClosed " + socket.isClosed());
        Log.i(TAG, ": AsyncTask - isConnected " + socket.isConnected());
        Log.i(TAG, ": AsyncTask - isInputShutdown " + socket.isInputShutdown());
        Log.i(TAG, ": AsyncTask - isOutputShutdown " + socket.isOutputShutdown());

    }

    private static void getResponseConsole() {
        new Thread() {
            // Each read returns at most 1024 bytes, so a long burst reaches the console in several
            // pieces, such as 1024, 1024 and 452 for 2500 bytes.
            byte[] buffer = new byte[1024];
            String responseConsole;

            @Override
            public void run() {
                while (true) {
                    try {
                        int bytesRead = is.read(buffer);
                        // -1 means the host closed its side, which leaves the loop and reports a
                        // host-side close.
                        if (bytesRead == -1) break;
                        if (bytesRead > 0) {
                            responseConsole = new String(buffer, 0, bytesRead);
                            Log.d(TAG, "getResponseConsole: " + responseConsole);
                            setEDconsole(responseConsole);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "getResponseConsole ex: Conexão finalizada  - " + e);
                        setEDconsole(ConsoleActivity.context.getString(R.string.conexao_finalizada) + e.getMessage());
                        CloseConection();
                        return;
                    }
                }
                CloseConection();
                Log.d(TAG, "getResponseConsole: Conexão finalizada pelo Host");

                setEDconsole(ConsoleActivity.context.getString(R.string.conexao_finalizada_host));
            }
        }.start();
    }

    /**
     * Synchronized, so the reader thread's call waits for the UI thread's; the null check on
     * socket then makes a second call do nothing. socket is cleared only after all three
     * closes succeed. If one throws, the next call tries again.
     */
    static synchronized void CloseConection() {
        if (socket != null) {
            try {
                out.close();
                is.close();
                socket.close();
                socket = null;
                ConsoleActivity.activity.setMsgTitle(ConsoleActivity.context.getString(R.string.desconectado));
                Log.e(TAG, "Todas conexões foram encerradas ok ");
            } catch (IOException e) {
                Log.e(TAG, "Erro ao encerrar conexões " + e);
            }
        }
    }

    /**
     * @param comando Enviando comando/msg para via API Telnet
     */
    static void sendCommand(String comando) {
        try {
            // The command is sent with a CRLF line ending. PrintWriter does not throw on I/O
            // errors, so the catch only sees runtime exceptions such as out still being null
            // before any connection.
            out.write(comando + "\r\n");
            // autoFlush covers only println, printf and format, so write() needs this explicit
            // flush.
            out.flush();
        } catch (Exception e) {
            Log.e(TAG, "Erro ao enviar comando :  " + e.getMessage());
        }
    }

    /**
     * Posting to the main looper lets any thread call this; the text is shown later on the UI
     * thread.
     */
    private static void setEDconsole(final String msgTelnet) {
        // Coloca a mensagem na fila para ser executada no Thread da UI
        new Handler(Looper.getMainLooper()).post(() -> {
            // Update UI:
            ConsoleActivity.SetConsole(msgTelnet);
        });
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        load.show();
        Log.i(TAG, "onPreExecute: Estabelecendo conexão Telnet com " + ConsoleActivity.SERVER_IP);
        ConsoleActivity.activity.setMsgTitle(ConsoleActivity.context.getString(R.string.conectando));
        ConsoleActivity.SetConsole(ConsoleActivity.context.getString(R.string.estabelecendo_conexao_telnet) + ConsoleActivity.SERVER_IP);

        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            Log.d(TAG, "doInBackground: Tentando realizar conexão com Host :" +
                    ConsoleActivity.SERVER_IP);
            // Blocks until the connection succeeds or fails, with no timeout set here.
            socket = new Socket(ConsoleActivity.SERVER_IP, ConsoleActivity.SERVERPORT);
            out = new PrintWriter(socket.getOutputStream(), true);
            is = socket.getInputStream();
            // True once the constructor returns, so a failed connect reaches the catch instead of
            // returning false here.
            return socket.isConnected();
        } catch (IOException e) {
            Log.e(TAG, ": doInBackground IOException - " + e);
            // After a cancel the listener has already printed its own message, so the error text
            // is skipped.
            if (!isCancelled()) {
                setEDconsole("\n" + e.getMessage() + "\n");
                ConsoleActivity.activity.setMsgTitle(ConsoleActivity.context.getString(R.string.desconectado));
            }
            return false;
        }
    }

    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled: doInBackground onCancel ");
        // If the connect failed, socket is still null and CloseConection does nothing.
        CloseConection();
        super.onCancelled();
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        try {
            // Logs SO_LINGER, which reads -1 when lingering is off.
            Log.i(TAG, "onProgressUpdate: " + socket.getSoLinger());
        } catch (SocketException e) {
            e.printStackTrace();
        }
        super.onProgressUpdate(values);
    }

    /**
     * Altera o titulo pra SERVER_IP:PORT
     *
     * @param result conexão foi executada?
     */
    @Override
    protected void onPostExecute(Boolean result) {
        Log.i(TAG, "onPostExecute: Conexão foi executada? " + result);
        // False only comes from the IOException path in doInBackground.
        if (result) {
            try {
                // The reader starts only on a successful connect. If ShowLog() throws, the reader
                // and title are already set; a host that closes at once can make the reader clear
                // socket while ShowLog() reads it.
                getResponseConsole();
                ConsoleActivity.activity.setMsgTitle(ConsoleActivity.SERVER_IP + ":" + ConsoleActivity.SERVERPORT);
                ShowLog();
            } catch (SocketException | NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            // The title and console are updated directly because onPostExecute runs on the UI
            // thread.
            ConsoleActivity.activity.setMsgTitle(ConsoleActivity.context.getString(R.string.desconectado));
            ConsoleActivity.SetConsole(ConsoleActivity.context.getString(R.string.nao_possivel_estabelecer_conexao) + ConsoleActivity.SERVER_IP);
        }

        super.onPostExecute(result);
        // The dialog closes on both branches; a cancelled task never gets here, and cancelling the
        // dialog already closed it.
        load.dismiss();
    }


}
