/*
 * Drives ConsoleActivity under Robolectric against a real loopback socket. Each test starts a
 * TelnetPeer on a free port and opens the console with an Intent carrying SERVER_IP, SERVERPORT
 * and SERVER_PROTOCOLO, then waits for the greeting. It then acts through views, menu items and
 * key events, and checks what the peer received, what the console shows and what was written to
 * SharedPreferences. The activity's widgets and vendor map are static fields (EDconsole,
 * EDcomando, hashComando, ListVendor), so helpers read them directly. Teardown closes the app's
 * session before the server socket, then waits and drains the looper.
 */
package com.veltetix.telnetapp;

import static com.veltetix.telnetapp.Ui.click;
import static com.veltetix.telnetapp.Ui.dialog;
import static com.veltetix.telnetapp.Ui.dialogShows;
import static com.veltetix.telnetapp.Ui.idle;
import static com.veltetix.telnetapp.Ui.popup;
import static com.veltetix.telnetapp.Ui.texts;
import static com.veltetix.telnetapp.Ui.type;
import static com.veltetix.telnetapp.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The peer answers on its own thread, so any assertion on network effects polls with waitFor
 * instead of relying on idle alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleActivityTest {

    /** The network device: a telnet peer on 127.0.0.1 that greets and echoes each line it gets. */
    private static class TelnetPeer extends Thread {
        /**
         * Port 0 lets the OS pick any free port, and the backlog of 5 queues pending connects.
         * Binding to loopback keeps the peer local. Tests read the chosen port back with
         * getLocalPort.
         */
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        /**
         * A StringBuffer, because the peer thread appends while the test thread reads. It holds
         * every byte from every connection and is never cleared, so tests compare against the
         * whole history.
         */
        final StringBuffer received = new StringBuffer();
        /**
         * Written only by the peer thread and polled by tests to tell a fresh connection from a
         * reused session. Volatile makes each increment visible to the test thread.
         */
        volatile int connections;
        /**
         * Reset on each accept and set only when read returns -1, so c2 can wait until the
         * disconnect menu has really closed the app's end.
         */
        volatile boolean closedByApp;

        TelnetPeer() throws IOException {
            // A daemon thread, so a peer left blocked in accept or read cannot keep the JVM alive.
            // The field initialiser binds the socket before start, so the port is ready before the
            // constructor returns.
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                // Serves one connection after another. Any IOException ends the whole thread,
                // including the one accept throws once stopAll closes the server.
                while (true) {
                    try (Socket socket = server.accept()) {
                        connections++;
                        closedByApp = false;
                        InputStream in = socket.getInputStream();
                        OutputStream out = socket.getOutputStream();
                        // The greeting ends with the prompt and no newline. connect() and other
                        // waits look for that "Router>".
                        out.write("Welcome to the lab router\r\nRouter>".getBytes(StandardCharsets.UTF_8));
                        StringBuilder line = new StringBuilder();
                        // Reads byte by byte and casts each byte to char, so only ASCII commands
                        // round-trip exactly. The CR before LF lands in line and is stripped by
                        // trim: "show arp\r\n" gives line "show arp\r", which becomes "answer to
                        // show arp".
                        for (int b; (b = in.read()) != -1; ) {
                            // Both CR and LF are kept here, which lets c1 assert the exact CRLF
                            // framing.
                            received.append((char) b);
                            if (b == '\n') {
                                out.write(("answer to " + line.toString().trim() + "\r\nRouter>").getBytes(StandardCharsets.UTF_8));
                                line.setLength(0);
                            } else {
                                line.append((char) b);
                            }
                        }
                        // Reached only on a clean end of stream. A reset would throw instead and
                        // end the thread with the flag unchanged.
                        closedByApp = true;
                    }
                }
            } catch (IOException closed) {
                // the test is over
            }
        }
    }

    private TelnetPeer peer;
    /**
     * Assigned by each test to the instance under test. subtitle, vendorPage and the menu clicks
     * act on whatever it holds at that moment.
     */
    private ConsoleActivity console;

    @Before
    public void startPeer() throws IOException {
        // A new peer per test, so connection counts and received bytes start at zero.
        peer = new TelnetPeer();
    }

    @After
    public void stopAll() throws IOException, InterruptedException {
        // Order matters here: the app's session is closed first, then the server socket, whose
        // close makes any pending accept throw so the peer thread ends.
        ConectTelnet.CloseConection();
        peer.server.close();
        // what the reader thread posts on its way out belongs to this test
        Thread.sleep(200);
        Ui.settle();
    }

    /**
     * Carries the same three extras MainActivity passes. Only the port varies, and c2 overrides
     * SERVER_IP with a host name.
     */
    private static Intent consoleIntent(int port) {
        return new Intent(RuntimeEnvironment.getApplication(), ConsoleActivity.class)
                .putExtra("SERVER_IP", "127.0.0.1").putExtra("SERVERPORT", port).putExtra("SERVER_PROTOCOLO", "TELNET");
    }

    /** Opens the console as ListAdapterHosts does and waits for the peer's greeting. */
    private ConsoleActivity connect() throws InterruptedException {
        // setup runs the lifecycle up to resumed. The greeting arrives later from the socket, so
        // the method polls until the prompt shows in the console text.
        console = Robolectric.buildActivity(ConsoleActivity.class, consoleIntent(peer.server.getLocalPort())).setup().get();
        waitFor(() -> console().contains("Router>"));
        return console;
    }

    private static String console() {
        // Reads the static EDconsole field rather than a view looked up on console.
        return ConsoleActivity.EDconsole.getText().toString();
    }

    private CharSequence subtitle() {
        return console.getSupportActionBar().getSubtitle();
    }

    /**
     * The wait proves the line went out with a newline, because the peer answers only on '\n'.
     */
    private void send(String command) throws InterruptedException {
        ConsoleActivity.EDcomando.setText(command);
        console.findViewById(R.id.TVSendcomando).performClick();
        waitFor(() -> console().contains("answer to " + command));
    }

    private TabLayout tabs() {
        return console.findViewById(R.id.sliding_tabs);
    }

    /**
     * Returns tab labels in display order. c5 sorts them after a reload because the restored order
     * is not under test.
     */
    private List<String> tabNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs().getTabCount(); i++) names.add(tabs().getTabAt(i).getText().toString());
        return names;
    }

    /** Selects a vendor's tab and taps its page's button or label. */
    private void vendorPage(String vendor, int id) {
        // The vendor must be one of the tab labels. Its index comes from the label's position in
        // tabNames.
        tabs().getTabAt(tabNames().indexOf(vendor)).select();
        idle();
        ViewGroup pages = console.findViewById(R.id.f1);
        // Takes the last child of the f1 container as the page just shown. The assertion on its
        // BTComando text guards that choice, since that button shows the vendor's name.
        View page = pages.getChildAt(pages.getChildCount() - 1);
        assertEquals(vendor, ((Button) page.findViewById(R.id.BTComando)).getText().toString());
        page.findViewById(id).performClick();
        idle();
    }

    private static List<String> commands(String vendor) {
        List<String> commands = new ArrayList<>();
        // Reads hashComando in its stored order; c6 expects that order to be sorted. The vendor
        // must be a key in the map.
        for (Comando comando : ConsoleActivity.hashComando.get(vendor)) commands.add(comando.getComando());
        return commands;
    }

    private static View commandRow(Dialog dialog, int position) {
        // findViewHolderForLayoutPosition returns null for rows not laid out, so callers only use
        // the first few positions (0 to 2).
        RecyclerView rows = dialog.findViewById(R.id.recicleViewCisco);
        return rows.findViewHolderForLayoutPosition(position).itemView;
    }

    private static String savedVendors() {
        // Vendors and their commands are saved as one string under key hashComando in the
        // ConsoleActivity prefs file. The "" default is what a test sees before anything has been
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ConsoleActivity", Context.MODE_PRIVATE)
                .getString("hashComando", "");
    }

    /**
     * Opens the add-vendor dialog from menu1 and submits a name with its first command. Success is
     * not checked here, so callers assert the tab or the error themselves.
     */
    private void addVendor(String name, String command) {
        shadowOf(console).clickMenuItem(R.id.menu1);
        Dialog dialog = dialog();
        type(dialog, R.id.EDNovoModelo, name);
        type(dialog, R.id.EDNovoComando, command);
        click(dialog, R.id.BTNaddovoModelo);
    }

    @Test
    public void c1_telnetShowsTheServerAndSendsEachCommandWithCrLf() throws InterruptedException {
        // Goes through MainActivity's new-host dialog, so the console receives the app's own
        // Intent rather than consoleIntent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog newHost = MainActivityTest.newHostDialog(main, "", "127.0.0.1", String.valueOf(peer.server.getLocalPort()));
        click(newHost, R.id.BTNconectHost);
        Intent started = shadowOf(main).getNextStartedActivity();
        console = Robolectric.buildActivity(ConsoleActivity.class, started).setup().get();
        waitFor(() -> console().contains("Welcome to the lab router"));
        assertEquals("127.0.0.1:" + peer.server.getLocalPort(), subtitle());
        assertTrue(ShadowLog.getLogsForTag("ConsoleActivity").stream().anyMatch(log -> log.msg.equals(" loadInterticial")));

        send("show version");
        ConsoleActivity.EDcomando.setText("show clock");
        // IME_ACTION_NEXT from the keyboard must send the command just like the send button.
        ConsoleActivity.EDcomando.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitFor(() -> console().contains("answer to show clock"));
        // An exact match on everything received: each command arrives once, in order, ended by
        // CRLF, and nothing else was written on the socket.
        assertEquals("show version\r\nshow clock\r\n", peer.received.toString());
        assertEquals("", ConsoleActivity.EDcomando.getText().toString());
    }

    @Test
    public void c1_refusedConnectionShowsTheErrorWithoutCrashing() throws Exception {
        // Closing the server before connecting leaves nothing listening on that port, so the
        // console's connect is refused.
        int closedPort = peer.server.getLocalPort();
        peer.server.close();
        console = Robolectric.buildActivity(ConsoleActivity.class, consoleIntent(closedPort)).setup().get();
        // The console must show the failure text and the exception message. The console text is
        // passed as the assertion message to help diagnosis.
        waitFor(() -> console().contains(console.getString(R.string.nao_possivel_estabelecer_conexao).trim()));
        assertTrue(console(), console().contains("Connection refused"));
        assertEquals(console.getString(R.string.desconectado), subtitle());
    }

    @Test
    public void c2_disconnectAndReconnect() throws Exception {
        connect();
        shadowOf(console).clickMenuItem(R.id.menu2);
        // closedByApp shows the peer actually saw end of stream after menu2, not just a subtitle
        // change.
        waitFor(() -> peer.closedByApp);
        assertEquals(console.getString(R.string.desconectado), subtitle());

        shadowOf(console).clickMenuItem(R.id.reconectar);
        // A second accept together with the subtitle back at ip:port means reconnect opened a
        // fresh socket.
        waitFor(() -> peer.connections == 2 && ("127.0.0.1:" + peer.server.getLocalPort()).equals(subtitle()));
        send("show users");

        // still connected: reconnecting keeps the session and repeats no tab
        shadowOf(console).clickMenuItem(R.id.reconectar);
        idle();
        assertEquals(console.getString(R.string.host_conectado), ShadowToast.getTextOfLatestToast());
        assertEquals(2, peer.connections);
        // Three seeded vendors. A repeated page setup on reconnect would show more tabs or
        // ListVendor entries.
        assertEquals(3, tabs().getTabCount());
        assertEquals(3, ConsoleActivity.ListVendor.size());

        // the same address on another port is another device
        TelnetPeer other = new TelnetPeer();
        // A second peer on its own port. Its first accept proves the console opened a new session
        // instead of reusing the one to peer.
        console = Robolectric.buildActivity(ConsoleActivity.class, consoleIntent(other.server.getLocalPort())).setup().get();
        waitFor(() -> other.connections == 1 && console().contains("Router>"));
        // Only the server socket is closed here; the other peer's thread ends with the exception
        // its next accept throws.
        other.server.close();

        // under its name the device is the same host: its session and console stay
        ConectTelnet.CloseConection();
        // Opening by name costs one connection, the third accept. Stopping that instance and
        // reopening the same Intent must reuse the session and its console text, so the count
        // stays at 3.
        ActivityController<ConsoleActivity> byName = Robolectric.buildActivity(ConsoleActivity.class,
                consoleIntent(peer.server.getLocalPort()).putExtra("SERVER_IP", "localhost")).setup();
        console = byName.get();
        waitFor(() -> peer.connections == 3 && console().contains("Router>"));
        send("show clock");
        // Pause and stop without destroy leave the first instance behind, as when the user leaves
        // the screen.
        byName.pause().stop();
        console = Robolectric.buildActivity(ConsoleActivity.class, byName.getIntent()).setup().get();
        idle();
        assertTrue(console(), console().contains("answer to show clock"));
        assertEquals(3, peer.connections);
    }

    @Test
    public void c4_historyWalksWithTheVolumeKeysAndComesBackAsSuggestions() throws InterruptedException {
        connect();
        send("show ip route");
        send("show arp");
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Returns true when the key is consumed. History walks newest first: the first press gives
        // "show arp", the second gives "show ip route".
        assertTrue(console.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        idle();
        assertEquals("show arp", ConsoleActivity.EDcomando.getText().toString());
        console.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up);
        idle();
        assertEquals("show ip route", ConsoleActivity.EDcomando.getText().toString());

        // commit, not apply, so the preference is written before the next key event. With
        // key_tecla_volume off the key is not consumed and the box keeps its text.
        PreferenceManager.getDefaultSharedPreferences(console).edit().putBoolean("key_tecla_volume", false).commit();
        assertFalse(console.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
        idle();
        assertEquals("show ip route", ConsoleActivity.EDcomando.getText().toString());

        ConectTelnet.CloseConection();
        // The reopened console's suggestions must hold both earlier commands. They are sorted
        // before comparing because adapter order is not asserted.
        connect();
        List<String> suggestions = new ArrayList<>();
        for (int i = 0; i < ConsoleActivity.EDcomando.getAdapter().getCount(); i++) {
            suggestions.add(ConsoleActivity.EDcomando.getAdapter().getItem(i).toString());
        }
        Collections.sort(suggestions);
        assertEquals(List.of("show arp", "show ip route"), suggestions);
        ConsoleActivity.EDcomando.setText("show a");
        ConsoleActivity.EDcomando.showDropDown();
        idle();
        // Typing "show a" filters the dropdown to "show arp". Completing position 0 must send it
        // at once, seen as the received log ending with it.
        ConsoleActivity.EDcomando.setListSelection(0);
        ConsoleActivity.EDcomando.performCompletion();
        waitFor(() -> peer.received.toString().endsWith("show arp\r\n"));
    }

    @Test
    public void c5_firstStartSeedsTheVendorTabsThatComeBack() throws InterruptedException {
        connect();
        // A first start with no saved vendors seeds exactly these three, in this order, and writes
        // them and their commands to prefs.
        assertEquals(List.of("CISCO", "HP", "AUDIOCODES"), tabNames());
        String saved = savedVendors();
        assertTrue(saved.contains("\"CISCO\"") && saved.contains("\"HP\"") && saved.contains("\"AUDIOCODES\""));
        assertTrue(saved.contains("show running-config") && saved.contains("display current configuration")
                && saved.contains("show voip calls active"));

        ConectTelnet.CloseConection();
        connect();
        List<String> names = tabNames();
        Collections.sort(names);
        assertEquals(List.of("AUDIOCODES", "CISCO", "HP"), names);
        // The CISCO list restored from prefs must be as long as the list Vendor generates for
        // CISCO.
        assertEquals(new Vendor("CISCO").generateListComand("CISCO").size(), commands("CISCO").size());

        // a rotation recreates the console and its vendor pages
        ActivityController<ConsoleActivity> controller =
                Robolectric.buildActivity(ConsoleActivity.class, consoleIntent(peer.server.getLocalPort())).setup();
        // recreate destroys and rebuilds the activity as on a configuration change. The rebuilt
        // CISCO page must still open a dialog listing every stored command.
        console = controller.recreate().get();
        vendorPage("CISCO", R.id.BTComando);
        assertEquals(commands("CISCO").size(), ((RecyclerView) dialog().findViewById(R.id.recicleViewCisco)).getAdapter().getItemCount());
    }

    @Test
    public void c6_commandListSendsCopiesEditsAndDeletes() throws InterruptedException {
        connect();
        vendorPage("CISCO", R.id.BTComando);
        List<String> sorted = new ArrayList<>(commands("CISCO"));
        Collections.sort(sorted);
        // The stored list must already be in alphabetical order, which puts "clear counters" at
        // row 0.
        assertEquals(sorted, commands("CISCO"));
        Dialog list = dialog();
        assertEquals("clear counters", ((TextView) commandRow(list, 0).findViewById(R.id.TVComando)).getText().toString());
        commandRow(list, 0).findViewById(R.id.TVComando).performClick();
        idle();
        assertFalse(list.isShowing());
        // equals rather than endsWith: the tapped command must be the first and only thing sent.
        // The dialog must also have closed.
        waitFor(() -> peer.received.toString().equals("clear counters\r\n"));

        vendorPage("CISCO", R.id.BTComando);
        list = dialog();
        // Copy on row 1 puts "configure terminal" on the clipboard. Edit on row 2 loads its
        // command into the command box.
        commandRow(list, 1).findViewById(R.id.TVCopiarComando).performClick();
        ClipboardManager clipboard = (ClipboardManager) console.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("configure terminal", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        commandRow(list, 2).findViewById(R.id.TVEditarComando).performClick();
        assertEquals("copy running-config startup-config", ConsoleActivity.EDcomando.getText().toString());

        vendorPage("CISCO", R.id.BTComando);
        // Deleting row 0 must also persist: after a reconnect "clear counters" is gone while the
        // other commands stay.
        commandRow(dialog(), 0).findViewById(R.id.TVExcluirComando).performClick();
        idle();
        assertFalse(commands("CISCO").contains("clear counters"));
        ConectTelnet.CloseConection();
        connect();
        assertFalse(commands("CISCO").contains("clear counters"));
        assertTrue(commands("CISCO").contains("configure terminal"));
    }

    @Test
    public void c7_addCommandChecksItAndKeepsTheLimitOfSeven() throws InterruptedException {
        connect();
        // The vendor is created with cmd1. The label's novo_comando popup then adds cmd2 through
        // its own form, which closes on success.
        addVendor("Lab", "cmd1");
        vendorPage("Lab", R.id.TVbtnVendor);
        popup(console.getString(R.string.novo_comando));
        Dialog form = dialog();
        type(form, R.id.EDNovoComando, "cmd2");
        click(form, R.id.BTNaddNovoComando);
        assertFalse(form.isShowing());
        assertEquals(List.of("cmd1", "cmd2"), commands("Lab"));

        vendorPage("Lab", R.id.BTComando);
        Dialog list = dialog();
        // TVadd_comando shows an inline form inside the list dialog. Submitting it empty must set
        // an error and show informe_comando_desejado.
        click(list, R.id.TVadd_comando);
        assertEquals(View.VISIBLE, list.findViewById(R.id.Line_novo_comando).getVisibility());
        click(list, R.id.BTNaddNovoComando);
        assertNotNull(((EditText) list.findViewById(R.id.EDNovoComando)).getError());
        dialogShows(console.getString(R.string.informe_comando_desejado));
        // Starting from cmd1 and cmd2, tries cmd3 to cmd8. cmd3 to cmd7 fit, and cmd8 is refused
        // with the limite_max_exc toast, leaving seven. Each accepted command is saved at once.
        for (int i = 3; i <= 8; i++) {
            type(list, R.id.EDNovoComando, "cmd" + i);
            click(list, R.id.BTNaddNovoComando);
        }
        assertEquals(7, commands("Lab").size());
        assertFalse(commands("Lab").contains("cmd8"));
        assertEquals(console.getString(R.string.limite_max_exc), ShadowToast.getTextOfLatestToast());
        assertTrue(savedVendors().contains("cmd7"));

        // After closing and reopening, the list shows seven rows with cmd3 at position 2. The
        // sorted order and the insertion order agree for these names.
        click(list, R.id.bt);
        vendorPage("Lab", R.id.BTComando);
        list = dialog();
        assertEquals(7, ((RecyclerView) list.findViewById(R.id.recicleViewCisco)).getAdapter().getItemCount());
        assertEquals("cmd3", ((TextView) commandRow(list, 2).findViewById(R.id.TVComando)).getText().toString());
    }

    @Test
    public void c8_addVendorAddsItsTabUpToFour() throws InterruptedException {
        connect();
        shadowOf(console).clickMenuItem(R.id.menu1);
        Dialog dialog = dialog();
        type(dialog, R.id.EDNovoModelo, "Lab");
        click(dialog, R.id.BTNaddovoModelo);
        // A name without a first command is refused, with the error on the command field and no
        // new tab.
        assertNotNull(((EditText) dialog.findViewById(R.id.EDNovoComando)).getError());
        assertEquals(3, tabs().getTabCount());
        Ui.settle();

        // a name already taken keeps its tab and commands
        int ciscoCommands = commands("CISCO").size();
        type(dialog, R.id.EDNovoModelo, "CISCO");
        type(dialog, R.id.EDNovoComando, "show lab");
        click(dialog, R.id.BTNaddovoModelo);
        // An existing name is refused with the error on the name field. CISCO's tab position and
        // command count must stay as they were.
        assertNotNull(((EditText) dialog.findViewById(R.id.EDNovoModelo)).getError());
        dialogShows(console.getString(R.string.modelo_ja_existe));
        assertEquals(List.of("CISCO", "HP", "AUDIOCODES"), tabNames());
        assertEquals(ciscoCommands, commands("CISCO").size());

        type(dialog, R.id.EDNovoModelo, "Lab");
        click(dialog, R.id.BTNaddovoModelo);
        assertFalse(dialog.isShowing());
        // A valid new name is appended as the last tab, and its first command is stored and saved.
        assertEquals(List.of("CISCO", "HP", "AUDIOCODES", "Lab"), tabNames());
        assertEquals(List.of("show lab"), commands("Lab"));
        assertTrue(savedVendors().contains("show lab"));

        addVendor("Core", "show core");
        // With four tabs the next vendor is refused with limite_max_exc, so four is the cap.
        dialogShows(console.getString(R.string.limite_max_exc));
        assertEquals(4, tabs().getTabCount());
    }

    @Test
    public void c9_removeVendorDropsItsTabAndCommands() throws InterruptedException {
        connect();
        vendorPage("HP", R.id.TVbtnVendor);
        // Removing a vendor goes through the label's remover popup and a confirmation that names
        // it. The tab and map entry go, and stay gone after a reconnect.
        popup(console.getString(R.string.remover));
        Dialog confirm = dialog();
        dialogShows("HP");
        click(confirm, R.id.BTNRemover);
        assertFalse(confirm.isShowing());
        assertEquals(List.of("CISCO", "AUDIOCODES"), tabNames());
        assertFalse(ConsoleActivity.hashComando.containsKey("HP"));

        ConectTelnet.CloseConection();
        connect();
        assertEquals(2, tabs().getTabCount());
        assertFalse(ConsoleActivity.hashComando.containsKey("HP"));
        assertFalse(tabNames().contains("HP"));
    }

    @Test
    public void c10_menuCopiesAndClearsTheConsole() throws InterruptedException {
        connect();
        // copiar copies the whole console text, menu0 clears it, and config starts
        // SettingsActivity.
        shadowOf(console).clickMenuItem(R.id.copiar);
        ClipboardManager clipboard = (ClipboardManager) console.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(console(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(console().contains("Welcome to the lab router"));
        shadowOf(console).clickMenuItem(R.id.menu0);
        assertEquals("", console());
        shadowOf(console).clickMenuItem(R.id.config);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(console).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void c11_s1_settingsChangeTheConsoleLookOnResume() throws InterruptedException {
        // The controller is kept so the new settings can be applied by pausing and resuming this
        // same instance.
        ActivityController<ConsoleActivity> controller =
                Robolectric.buildActivity(ConsoleActivity.class, consoleIntent(peer.server.getLocalPort())).setup();
        console = controller.get();
        waitFor(() -> console().contains("Router>"));
        EditText screen = ConsoleActivity.EDconsole;
        // Defaults before any preference is set: black background and colorAccent text.
        assertEquals(Color.BLACK, ((ColorDrawable) screen.getBackground()).getColor());
        assertEquals(console.getColor(R.color.colorAccent), screen.getCurrentTextColor());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        String shown = texts(settings.getWindow().getDecorView());
        // Each of the four preference titles must appear in the settings screen's rendered text.
        for (int title : new int[]{R.string.tema_console, R.string.texto_console, R.string.fonte_console, R.string.tecla_volume}) {
            assertTrue(shown, shown.contains(settings.getString(title)));
        }
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The volume-key switch is on by default, matching the history walk in c4.
        assertTrue(((SwitchPreferenceCompat) fragment.findPreference("key_tecla_volume")).isChecked());
        ((ListPreference) fragment.findPreference("key_tema_console")).setValue("2");
        ((ListPreference) fragment.findPreference("key_texto_console")).setValue("4");
        ((ListPreference) fragment.findPreference("key_fonte")).setValue("14");

        // The console rereads the preferences on resume. The test expects theme "2" to give white,
        // text "4" the dourado colour, and font "14" to give 14 sp, converted to pixels with the
        // display metrics and compared within 0.01.
        controller.pause().resume();
        assertEquals(Color.WHITE, ((ColorDrawable) screen.getBackground()).getColor());
        assertEquals(console.getColor(R.color.dourado), screen.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, console.getResources().getDisplayMetrics()),
                screen.getTextSize(), 0.01);
    }
}
