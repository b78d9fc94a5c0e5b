/*
 * Exercises MainActivity's saved-host list under Robolectric. Tests seed the MainActivity prefs
 * file with a ListHosts string and start the activity. They then act through the add-host dialog,
 * each row's buttons and popup menu, the search view and the options menu. Results are checked in
 * the ExpandableListView rows, the static MainActivity.ListHosts and the string saved back.
 * newHostDialog is package-visible so ConsoleActivityTest can reuse it to start a console.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Row views exist only after layout, so helpers that read rows call idle first.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void settleSnackbars() {
        // Runs what the activity left posted so it does not spill into the next test.
        Ui.settle();
    }

    private static SharedPreferences prefs() {
        // Hosts live under key ListHosts in the prefs file named MainActivity, the same key
        // saved() reads back.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    /** Saves hosts as the app does, newest first: each entry is name, ip. */
    private static void saveHosts(String... nameIp) {
        // Builds the JSON array by hand from alternating name and ip arguments. Every entry gets
        // place Lab, TELNET, port 23 and one fixed access time, so rows differ only by name and
        // ip. An odd argument count would overrun nameIp[i + 1].
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < nameIp.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"IpHost\":\"").append(nameIp[i + 1])
                    .append("\",\"LocalHos\":\"Lab\",\"HostName\":\"").append(nameIp[i])
                    .append("\",\"protocoloHost\":\"TELNET\",\"PortaHost\":23,\"DataAcesso\":\"01-01-2026 - 10:00\"}");
        }
        // commit, so the list is written before start() creates an activity that loads it.
        prefs().edit().putString("ListHosts", json.append("]").toString()).commit();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work the activity posts during setup finish before the test reads views.
        idle();
        return activity;
    }

    private static ExpandableListView list(MainActivity activity) {
        return activity.findViewById(R.id.recicleViewHosts);
    }

    /** The row the list shows for a host. */
    private static View row(MainActivity activity, int position) {
        idle();
        ExpandableListView list = list(activity);
        // Turns group n into its flat index, which counts any expanded child rows above it.
        // Subtracting the first visible position gives the index among laid-out children. For
        // example, group 1 with group 0 expanded and no scroll is flat 2, so getChildAt(2).
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(position));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static String label(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tvIP)).getText().toString();
    }

    private static int rows(MainActivity activity) {
        // Counts groups in the current adapter, which reflects any search filter.
        return list(activity).getExpandableListAdapter().getGroupCount();
    }

    private static void rowMenu(MainActivity activity, int position, int item) {
        // tv_menu opens the row's popup, and popup picks an item by its title text.
        row(activity, position).findViewById(R.id.tv_menu).performClick();
        popup(activity.getString(item));
    }

    /**
     * The FAB opens the add-host dialog and the three fields are typed, while the protocol spinner
     * is left at its default. The caller chooses which button to press.
     */
    static Dialog newHostDialog(MainActivity activity, String name, String ip, String port) {
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = dialog();
        type(dialog, R.id.EDHostName, name);
        type(dialog, R.id.EDIpHost, ip);
        type(dialog, R.id.EDporta, port);
        return dialog;
    }

    private static String saved() {
        return prefs().getString("ListHosts", "");
    }

    private static void search(MainActivity activity, String query) {
        View decor = activity.getWindow().getDecorView();
        // The SearchView may already be expanded from an earlier call. Only when it is not in the
        // decor is the menu item clicked to create it.
        SearchView searchView = Ui.find(decor, SearchView.class);
        if (searchView == null) {
            decor.findViewById(R.id.menuSearch).performClick();
            idle();
            searchView = Ui.find(decor, SearchView.class);
        }
        // submit false: the filter must follow the text change alone.
        searchView.setQuery(query, false);
        idle();
    }

    @Test
    public void h1_startShowsEmptyTextOrSavedHosts() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineTexview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Line_ExpandableListView).getVisibility());
        // With no saved hosts the empty text shows instead of the list. An ad load failure is
        // logged under AdviewClass.
        assertTrue(ShadowLog.getLogsForTag("AdviewClass").stream().anyMatch(log -> log.msg.startsWith("onAdFailedToLoad")));

        saveHosts("router", "127.0.0.1", "switch", "127.0.0.2");
        activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.lineTexview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Line_ExpandableListView).getVisibility());
        assertEquals(2, rows(activity));
        // Saved order is kept: the first entry in the string is the top row.
        assertEquals("router", label(activity, 0));
        assertEquals("switch", label(activity, 1));
    }

    @Test
    public void h2_addHostGoesOnTopIsSavedAndWrittenToTheDatabase() {
        saveHosts("old", "127.0.0.2");
        MainActivity activity = start();
        // The port is left empty so the spinner's default fill can be seen: SSH at index 1 sets
        // 22, and back at index 0 it sets 23.
        Dialog dialog = newHostDialog(activity, "router", "127.0.0.1", "");
        Spinner protocol = dialog.findViewById(R.id.SProtocolo);
        EditText port = dialog.findViewById(R.id.EDporta);
        protocol.setSelection(1);
        idle();
        assertEquals("SSH", protocol.getSelectedItem());
        assertEquals("22", port.getText().toString());
        protocol.setSelection(0);
        idle();
        assertEquals("23", port.getText().toString());

        // The new host goes on top, both in the rows and as the first object in the saved JSON.
        // The add path's log line confirms the database write.
        click(dialog, R.id.BTNaddNovoHost);
        assertEquals(2, rows(activity));
        assertEquals("router", label(activity, 0));
        assertTrue(saved().startsWith("[{\"IpHost\":\"127.0.0.1\""));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(
                log -> log.msg.equals("AddRealTimeFirebase: host add com Sucesso: 127.0.0.1")));
    }

    @Test
    public void h2_addHostChecksIpAndPortAndKeepsTheFreeLimit() {
        MainActivity activity = start();
        Dialog dialog = newHostDialog(activity, "", "", "23");
        // An empty IP is refused, with the error on the field and informe_endereco_host shown.
        click(dialog, R.id.BTNaddNovoHost);
        assertNotNull(((EditText) dialog.findViewById(R.id.EDIpHost)).getError());
        dialogShows(activity.getString(R.string.informe_endereco_host));

        type(dialog, R.id.EDIpHost, "127.0.0.1");
        // A non-numeric port such as "2x" is refused and no row is added.
        type(dialog, R.id.EDporta, "2x");
        click(dialog, R.id.BTNaddNovoHost);
        dialogShows(activity.getString(R.string.verifique_porta_informada_corr));
        assertEquals(0, rows(activity));

        // Ten saved hosts fill the free limit. The eleventh is refused with limite_max_exc,
        // leaving ten rows with "1" still on top.
        saveHosts("1", "127.0.0.1", "2", "127.0.0.1", "3", "127.0.0.1", "4", "127.0.0.1", "5", "127.0.0.1",
                "6", "127.0.0.1", "7", "127.0.0.1", "8", "127.0.0.1", "9", "127.0.0.1", "10", "127.0.0.1");
        activity = start();
        dialog = newHostDialog(activity, "11", "127.0.0.1", "23");
        click(dialog, R.id.BTNaddNovoHost);
        dialogShows(activity.getString(R.string.limite_max_exc));
        assertEquals(10, rows(activity));
        assertEquals("1", label(activity, 0));
    }

    @Test
    public void h3_connectFromTheNewHostDialogSavesAndOpensTheConsole() {
        MainActivity activity = start();
        Dialog dialog = newHostDialog(activity, "router", "127.0.0.1", "2323");
        // The connect button saves the host as the list head, sets ConsoleActivity's static target
        // fields, starts the console and closes the dialog.
        click(dialog, R.id.BTNconectHost);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsoleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("127.0.0.1", ConsoleActivity.SERVER_IP);
        assertEquals(2323, ConsoleActivity.SERVERPORT);
        assertEquals("TELNET", ConsoleActivity.SERVER_PROTOCOLO);
        assertEquals("router", MainActivity.ListHosts.get(0).getHostName());
        assertTrue(saved().contains("\"HostName\":\"router\""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void h4_rowShowsNameOrIpAndOpensItsDetailsOneAtATime() {
        // An empty name makes the row label fall back to the IP.
        saveHosts("", "127.0.0.1", "switch", "127.0.0.2");
        MainActivity activity = start();
        assertEquals("127.0.0.1", label(activity, 0));
        assertEquals("switch", label(activity, 1));

        // Tapping the label expands the group. Its child view holds ip:port, protocol, place and
        // last access.
        row(activity, 0).findViewById(R.id.tvIP).performClick();
        idle();
        ExpandableListView list = list(activity);
        assertTrue(list.isGroupExpanded(0));
        String details = texts(list.getExpandableListAdapter().getChildView(0, 0, true, null, list));
        assertTrue(details, details.contains("IP: 127.0.0.1:23"));
        assertTrue(details.contains("Protocolo: TELNET"));
        assertTrue(details.contains("Local: Lab"));
        assertTrue(details.contains("Último acesso: 01-01-2026 - 10:00"));

        // Expanding another group collapses the first, so only one is open at a time.
        row(activity, 1).findViewById(R.id.tvIP).performClick();
        idle();
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void h5_connectFromARowOpensTheConsoleForThatHost() {
        saveHosts("router", "127.0.0.1", "switch", "127.0.0.2");
        MainActivity activity = start();
        // Connecting from row 1 passes that host's extras and stamps its access time in the
        // dd-dd-dddd dd:dd form the regex checks. Row 0 keeps its seeded time.
        row(activity, 1).findViewById(R.id.tv_conect).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsoleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("127.0.0.2", started.getStringExtra("SERVER_IP"));
        assertEquals(23, started.getIntExtra("SERVERPORT", 0));
        assertEquals("TELNET", started.getStringExtra("SERVER_PROTOCOLO"));
        assertTrue(MainActivity.ListHosts.get(1).getDataAcesso().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d"));
        assertEquals("01-01-2026 - 10:00", MainActivity.ListHosts.get(0).getDataAcesso());
    }

    @Test
    public void h6_editHostReplacesItInTheListAndInStorage() {
        saveHosts("router", "127.0.0.1", "switch", "127.0.0.2");
        MainActivity activity = start();
        // The edit dialog is prefilled from the host, and the connect button is disabled while
        // editing.
        rowMenu(activity, 1, R.string.editar);
        Dialog dialog = dialog();
        assertEquals("127.0.0.2", ((EditText) dialog.findViewById(R.id.EDIpHost)).getText().toString());
        assertEquals("switch", ((EditText) dialog.findViewById(R.id.EDHostName)).getText().toString());
        assertEquals("23", ((EditText) dialog.findViewById(R.id.EDporta)).getText().toString());
        assertFalse(dialog.findViewById(R.id.BTNconectHost).isEnabled());

        // An empty port is refused with informe_numero_porta.
        type(dialog, R.id.EDporta, "");
        click(dialog, R.id.BTNaddNovoHost);
        dialogShows(activity.getString(R.string.informe_numero_porta));

        type(dialog, R.id.EDHostName, "core");
        type(dialog, R.id.EDporta, "2323");
        // Saving replaces row 1 in place. A restart shows the change persisted, with the port now
        // 2323 and the access time kept.
        click(dialog, R.id.BTNaddNovoHost);
        assertFalse(dialog.isShowing());
        assertEquals("core", label(activity, 1));
        activity = start();
        assertEquals("router", label(activity, 0));
        assertEquals("core", label(activity, 1));
        assertEquals(2323, MainActivity.ListHosts.get(1).getPortaHost());
        assertEquals("01-01-2026 - 10:00", MainActivity.ListHosts.get(1).getDataAcesso());
    }

    @Test
    public void h7_removeHostDropsItAndAnEmptyListShowsTheText() {
        saveHosts("router", "127.0.0.1", "switch", "127.0.0.2");
        MainActivity activity = start();
        // after an edit, the rows are still the saved list's
        rowMenu(activity, 0, R.string.editar);
        click(dialog(), R.id.BTNaddNovoHost);
        // Removing row 0 drops "router" from the rows and from storage.
        rowMenu(activity, 0, R.string.remover);
        assertEquals(1, rows(activity));
        assertEquals("switch", label(activity, 0));
        assertFalse(saved().contains("router"));

        // Removing the last host saves "[]" and swaps the list for the empty text.
        rowMenu(activity, 0, R.string.remover);
        assertEquals(0, rows(activity));
        assertEquals("[]", saved());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineTexview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Line_ExpandableListView).getVisibility());
    }

    private static String ping(MainActivity activity, int position) throws InterruptedException {
        rowMenu(activity, position, R.string.pingar);
        Dialog dialog = dialog();
        // The close button becoming visible marks the end of the ping. All dialog text is captured
        // before closing it.
        waitFor(() -> dialog.findViewById(R.id.BTNfecharPing).getVisibility() == View.VISIBLE);
        String shown = texts(dialog.getWindow().getDecorView());
        click(dialog, R.id.BTNfecharPing);
        assertFalse(dialog.isShowing());
        return shown;
    }

    @Test
    public void h8_pingReportsConnectivityOrNoAnswer() throws InterruptedException {
        // A name under .invalid never resolves, so the second host cannot answer.
        saveHosts("local", "127.0.0.1", "nowhere", "host.invalid");
        MainActivity activity = start();
        String shown = ping(activity, 0);
        // The loopback host must show 5/5 and conectividade_ok followed by its IP.
        assertTrue(shown, shown.contains("5/5"));
        assertTrue(shown.contains(activity.getString(R.string.conectividade_ok) + " 127.0.0.1"));

        shown = ping(activity, 1);
        assertTrue(shown, shown.contains("host.invalid " + activity.getString(R.string.nao_responde_solicitacao)));
    }

    @Test
    public void h9_searchFiltersByNameOrIpIgnoringCase() {
        saveHosts("Router", "127.0.0.1", "switch", "127.0.0.2", "core", "127.0.0.3");
        MainActivity activity = start();
        // Matching is case-insensitive on the name and also works on the IP. An empty query
        // restores all three rows.
        search(activity, "rOUT");
        assertEquals(1, rows(activity));
        assertEquals("Router", label(activity, 0));
        search(activity, "127.0.0.3");
        assertEquals(1, rows(activity));
        assertEquals("core", label(activity, 0));
        search(activity, "");
        assertEquals(3, rows(activity));

        // after a cleared search, a new host shows in the list
        Dialog dialog = newHostDialog(activity, "edge", "127.0.0.4", "23");
        click(dialog, R.id.BTNaddNovoHost);
        // After the search is cleared, an added host shows on top and the rows count four.
        assertEquals(4, rows(activity));
        assertEquals("edge", label(activity, 0));
    }

    @Test
    public void h9_eachQueryActsOnItsOwnRows() {
        saveHosts("ca", "127.0.0.1", "cb", "127.0.0.2", "z", "127.0.0.3", "cc", "127.0.0.4");
        MainActivity activity = start();
        search(activity, "c");
        // Narrowing "c" to "cb" must match against all hosts, leaving only cb.
        search(activity, "cb");
        assertEquals(1, rows(activity));
        assertEquals("cb", label(activity, 0));

        // Editing filtered row 0 must change ListHosts index 1 (cb), not index 0, so row positions
        // map to hosts rather than to list indexes.
        rowMenu(activity, 0, R.string.editar);
        Dialog dialog = dialog();
        type(dialog, R.id.EDHostName, "cb2");
        click(dialog, R.id.BTNaddNovoHost);
        assertEquals("cb2", label(activity, 0));
        assertEquals("ca", MainActivity.ListHosts.get(0).getHostName());
        assertEquals("cb2", MainActivity.ListHosts.get(1).getHostName());
        assertTrue(saved().contains("cb2"));

        // Connecting from the filtered row targets cb's IP, and ca's access time stays untouched.
        row(activity, 0).findViewById(R.id.tv_conect).performClick();
        assertEquals("127.0.0.2", shadowOf(activity).getNextStartedActivity().getStringExtra("SERVER_IP"));
        assertEquals("01-01-2026 - 10:00", MainActivity.ListHosts.get(0).getDataAcesso());

        // Removing the filtered row deletes cb from ListHosts and from storage.
        rowMenu(activity, 0, R.string.remover);
        assertEquals(3, MainActivity.ListHosts.size());
        assertEquals("ca", MainActivity.ListHosts.get(0).getHostName());
        assertFalse(saved().contains("cb2"));
        // the search emptied by Remover, once cleared, lists the hosts left
        search(activity, "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Line_ExpandableListView).getVisibility());
        assertEquals(3, rows(activity));

        // after a removal, the rows left still act on their own hosts
        search(activity, "c");
        // "c" now matches ca and cc. Removing row 0 takes ca and shows cc, and removing again
        // leaves only z.
        rowMenu(activity, 0, R.string.remover);
        assertEquals("cc", label(activity, 0));
        rowMenu(activity, 0, R.string.remover);
        assertEquals(1, MainActivity.ListHosts.size());
        assertEquals("z", MainActivity.ListHosts.get(0).getHostName());
    }

    @Test
    public void h10_aboutDialogClosesWithItsButton() {
        MainActivity activity = start();
        // sobre opens the about dialog showing sobre_texto, and its bt button closes it.
        shadowOf(activity).clickMenuItem(R.id.sobre);
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        dialogShows(activity.getString(R.string.sobre_texto));
        click(dialog, R.id.bt);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void h11_fullVersionDialogOpensTheStore() {
        MainActivity activity = start();
        // The positive button, labelled Google Play, starts an ACTION_VIEW to the full app's store
        // page. The negative button only closes the dialog and starts nothing.
        shadowOf(activity).clickMenuItem(R.id.mais);
        AlertDialog dialog = (AlertDialog) dialog();
        Button play = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Google Play", play.getText().toString());
        play.performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.veltetix.telnetapp.full",
                started.getDataString());

        shadowOf(activity).clickMenuItem(R.id.mais);
        dialog = (AlertDialog) dialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void h12_settingsOpensSettingsActivity() {
        MainActivity activity = start();
        // The settings menu item starts SettingsActivity.
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
