/*
 * Runs ConsoleActivity's SSH path against a real Apache MINA SSH server on a loopback port,
 * started fresh for each test. login() opens the activity with the same extras as an SSH host
 * entry, then answers the username and password prompts by typing into the command field and
 * pressing send. Each test then polls the console text, the action bar subtitle or the server's
 * sessions through Ui.waitFor. Teardown closes ConectSSH, stops the server and drains what exiting
 * reader threads posted, so nothing leaks into the next test.
 */
package com.veltetix.telnetapp;

import static com.veltetix.telnetapp.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SshConsoleTest {

    /** The network device: an SSH server on 127.0.0.1 with a password of its own and a shell. */
    private SshServer device;
    private ConsoleActivity console;

    @Before
    public void startDevice() throws IOException {
        // Port 0 lets the system pick a free port, which login reads back through
        // device.getPort(). Only admin with s3cret authenticates.
        device = start(0, (user, password, session) -> user.equals("admin") && password.equals("s3cret"));
    }

    /** An SSH server on 127.0.0.1 with a host key of its own. */
    private static SshServer start(int port, PasswordAuthenticator authenticator) throws IOException {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(port);
        // No key file is given, so each started server has a generated key of its own; the
        // host-key test relies on this.
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator(authenticator);
        // Commands run in /bin/sh on the test machine, so the tests need a Unix shell there.
        server.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh"));
        server.start();
        return server;
    }

    @After
    public void stopDevice() throws IOException, InterruptedException {
        // The client side is closed before the server stops, and device.stop(true) stops it
        // immediately rather than waiting for sessions to end.
        ConectSSH.close();
        device.stop(true);
        // what the reader threads post on their way out belongs to this test
        Thread.sleep(200);
        Ui.idle();
    }

    private static String console() {
        // EDconsole is static, so this reads whichever ConsoleActivity set it last.
        return ConsoleActivity.EDconsole.getText().toString();
    }

    private void type(String text) {
        ConsoleActivity.EDcomando.setText(text);
        console.findViewById(R.id.TVSendcomando).performClick();
    }

    /** Opens the console as ListAdapterHosts does for an SSH host, then logs in. */
    private void login(String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsoleActivity.class)
                .putExtra("SERVER_IP", "127.0.0.1").putExtra("SERVERPORT", device.getPort()).putExtra("SERVER_PROTOCOLO", "SSH");
        console = Robolectric.buildActivity(ConsoleActivity.class, intent).setup().get();
        waitFor(() -> console().contains("login:"));
        type("admin");
        // Waiting for the echoed username followed by the password prompt keeps the password from
        // being sent before the server asks for it.
        waitFor(() -> console().endsWith("admin\nPassword"));
        type(password);
    }

    @Test
    public void c3_sshLogsInAndRunsCommandsInTheShell() throws InterruptedException {
        login("s3cret");
        // The subtitle turning into ip:port is the sign that login succeeded.
        waitFor(() -> ("127.0.0.1:" + device.getPort()).equals(console.getSupportActionBar().getSubtitle()));
        // The sent text holds $((20+1)), not 21, so first-21 can only come from the shell
        // evaluating it on the server, never from a plain echo of the input.
        type("echo first-$((20+1))");
        waitFor(() -> console().contains("first-21"));
        type("echo second-$((40+2))");
        waitFor(() -> console().contains("second-42"));
        // one reader for the shell, however many commands went to it
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getClass().getEnclosingMethod() != null
                && thread.getClass().getEnclosingMethod().getName().equals("readChannelOutput")).count() == 1);

        shadowOf(console).clickMenuItem(R.id.menu2);
        // the login's session closes
        waitFor(() -> device.getActiveSessions().stream().noneMatch(session -> "admin".equals(session.getUsername())));
        assertEquals(console.getString(R.string.desconectado), console.getSupportActionBar().getSubtitle());
    }

    @Test
    public void c3_wrongPasswordShowsLoginFailed() throws InterruptedException {
        login("wrong");
        // Trimming lets the check match even if the resource text carries leading or trailing
        // whitespace.
        waitFor(() -> console().contains(console.getString(R.string.nao_foi_possivel_fazer_login).trim()));
        assertEquals(console.getString(R.string.desconectado), console.getSupportActionBar().getSubtitle());
    }

    @Test
    public void c3_aChangedHostKeyIsRefusedBeforeThePassword() throws Exception {
        login("s3cret");
        waitFor(() -> ("127.0.0.1:" + device.getPort()).equals(console.getSupportActionBar().getSubtitle()));
        ConectSSH.close();
        // The port is saved before stopping so the replacement server binds the same address.
        int port = device.getPort();
        device.stop(true);
        // another server takes the device's address, with a key of its own
        List<String> passwords = Collections.synchronizedList(new ArrayList<>());
        // List.add returns true, so this authenticator would accept any password and records each
        // one it sees. The empty list at the end therefore shows the client never sent a password
        // to the changed key.
        device = start(port, (user, password, session) -> passwords.add(password));

        login("s3cret");
        waitFor(() -> console().contains("HostKey has been changed"));
        assertEquals(console.getString(R.string.desconectado), console.getSupportActionBar().getSubtitle());
        assertEquals(List.of(), passwords);
    }
}
