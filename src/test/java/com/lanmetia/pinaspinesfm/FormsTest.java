/*
 * Drives the email, song request and suggestion forms under Robolectric against a local Station
 * server that records every delivered message in a temp file. Before each test a fresh Station
 * starts and a device account is registered, so the email form has an address to prefill. send
 * fills the three text fields by id prefix and taps Send. awaitReply first checks the in-flight
 * state (button disabled, progress dialog showing) and then waits for the reply. Outcomes are read
 * from toasts, holder visibility, the latest alert's message and the messages file.
 */
package com.lanmetia.pinaspinesfm;

import static com.lanmetia.pinaspinesfm.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanmetia.social.socialEmail;
import com.lanmetia.social.socialRequest;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import station.Station;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Station station;
	private File messages;

	@Before
	public void startStation() throws Exception {
		// The Station writes received messages into this file; tests read it back to confirm what
		// reached the endpoint.
		messages = folder.newFile();
		station = new Station(Station.PORT, Arrays.asList("Song"), folder.newFolder(), messages);
		station.start();
		// The email form prefills its address field from this account, as the first test checks.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("listener@example.com", "com.example"));
	}

	@After
	public void stopStation() throws Exception {
		// Stopping the server frees the port for the next test's Station.
		station.stop();
	}

	private Activity open(Class<? extends Activity> form) {
		return Robolectric.buildActivity(form).setup().get();
	}

	/** Fills name, subject and message (prefix Email, Req or Sug), then taps Send. */
	private void send(Activity form, String prefix, String name) {
		field(form, prefix + "Name").setText(name);
		field(form, prefix + "Subject").setText("Hello");
		field(form, prefix + "Message").setText("Play something");
		form.findViewById(id(prefix + "ButtonOk")).performClick();
	}

	private int id(String name) {
		// Resolves ids by name at run time so one helper serves all three forms; for example,
		// prefix Email plus Name gives id/scEmailName, and an unknown name makes getIdentifier
		// return 0.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier("id/sc" + name, null, "com.lanmetia.pinaspinesfm");
	}

	private EditText field(Activity form, String name) {
		return form.findViewById(id(name));
	}

	private String alert() {
		// Reads the message of the most recently shown AlertDialog, which is where the forms
		// report validation and send errors.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void awaitReply(Activity form, String prefix) throws Exception {
		Button sendButton = form.findViewById(id(prefix + "ButtonOk"));
		// Right after the tap the request is still in flight, so the button is disabled and the
		// latest dialog is a showing ProgressDialog.
		assertFalse(sendButton.isEnabled());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// The reply arrives over a real socket, so waitFor advances the looper in step with real
		// time until the button is re-enabled.
		waitFor(sendButton::isEnabled);
		// The progress dialog must be dismissed by the time the button comes back.
		assertFalse(progress.isShowing());
	}

	@Test
	public void anEmailReachesTheEndpointAndShowsTheSentState() throws Exception {
		Activity form = open(socialEmail.class);
		assertEquals("listener@example.com", field(form, "EmailAddress").getText().toString());
		send(form, "Email", "Ann");
		awaitReply(form, "Email");
		assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, form.findViewById(R.id.scCloseHolder).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.scOkHolder).getVisibility());
		// The server keeps the posted fields as name=value text; the sender's name and the
		// configured contact address as recipient must both appear.
		String kept = new String(Files.readAllBytes(messages.toPath()));
		assertTrue(kept.contains("name=Ann") && kept.contains("to=" + new AppConfig().getContactEmail()));

		// After a send, the close button in the now-visible close holder finishes the activity.
		form.findViewById(R.id.scEmailButtonClose).performClick();
		assertTrue(form.isFinishing());
	}

	@Test
	public void aSongRequestReachesTheEndpoint() throws Exception {
		Activity form = open(socialRequest.class);
		send(form, "Req", "Ben");
		awaitReply(form, "Req");
		assertEquals("Request Sent", ShadowToast.getTextOfLatestToast());
		assertTrue(new String(Files.readAllBytes(messages.toPath())).contains("name=Ben"));
	}

	@Test
	public void aSuggestionReachesTheEndpoint() throws Exception {
		Activity form = open(Suggestions.class);
		send(form, "Sug", "Cy");
		awaitReply(form, "Sug");
		assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, form.findViewById(R.id.scSugCloseHolder).getVisibility());
		// Suggestions go to the developer address, not to the contact address the email form uses.
		assertTrue(new String(Files.readAllBytes(messages.toPath())).contains("to=" + new AppConfig().developerEmail));
	}

	@Test
	public void anEmptyFieldOrNoNetworkIsNamedAndNothingIsSent() {
		Activity form = open(socialEmail.class);
		// An empty name is rejected before any request is made: an alert names the field and focus
		// moves to it.
		send(form, "Email", "");
		assertEquals("Name required!", alert());
		assertTrue(field(form, "EmailName").hasFocus());
		// Clearing the prefilled address checks the second required field the same way.
		field(form, "EmailAddress").setText("");
		send(form, "Email", "Ann");
		assertEquals("Email required!", alert());
		assertTrue(field(form, "EmailAddress").hasFocus());

		// With no active network the form reports no connection, and the still-enabled button
		// shows that no send began.
		shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send(form, "Email", "Ann");
		assertEquals("Please check your internet connection.", alert());
		assertTrue(form.findViewById(R.id.scEmailButtonOk).isEnabled());
	}

	@Test
	public void anEmailTheEndpointRefusesIsReported() throws Exception {
		Activity form = open(socialEmail.class);
		// The server refuses this address; the form stays in its send state with the ok holder
		// visible, and nothing is written to the messages file.
		field(form, "EmailAddress").setText("not-an-address");
		send(form, "Email", "Ann");
		awaitReply(form, "Email");
		assertEquals("Required valid email!", alert());
		assertEquals(View.VISIBLE, form.findViewById(R.id.scOkHolder).getVisibility());
		assertEquals(0, messages.length());
	}

	@Test
	public void aRequestWithNoReplyIsReported() throws Exception {
		// With nothing listening on the port, both the email and the suggestion form fall back to
		// the generic problem message.
		station.stop();
		Activity email = open(socialEmail.class);
		send(email, "Email", "Ann");
		awaitReply(email, "Email");
		assertEquals("Unknown problem. Please try again later", alert());
		Activity suggestion = open(Suggestions.class);
		send(suggestion, "Sug", "Cy");
		awaitReply(suggestion, "Sug");
		assertEquals("Unknown problem. Please try again later", alert());

		// A bare server on the same loopback port answers every path with 504 and no body (length
		// -1), so the request form's server-error message can be checked.
		HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Station.PORT), 0);
		gateway.createContext("/", exchange -> {
			exchange.sendResponseHeaders(504, -1);
			exchange.close();
		});
		gateway.start();
		try {
			Activity request = open(socialRequest.class);
			send(request, "Req", "Ben");
			awaitReply(request, "Req");
			assertEquals("Our server might have problem. Please try again later.", alert());
		} finally {
			// Runs even if an assertion fails and stops without delay, freeing the port.
			gateway.stop(0);
		}
	}
}
