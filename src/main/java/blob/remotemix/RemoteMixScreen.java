/*
 * Drives a state machine that takes the user from a cloud login to either an opened mixer or a
 * running TCP tunnel through a RemoteMix agent. setState is the single dispatcher: each state
 * updates or closes the shared progress dialog and starts that phase's work. Login verification,
 * or a browser PKCE login finished by the redirect event, leads to fetching the mixer list; a row
 * action then sets the agent URL and connects on a worker thread. Worker results return to the UI
 * thread through Requests.post or CallbackWrapper, which sends 401/403 back to login and other
 * failures to a retry dialog. The state, agent URL and verifier are saved so a redirect can still
 * be checked after the screen is recreated.
 */
package blob.remotemix;

import blob.account.AccountStore;
import blob.actions.Action;
import blob.agentapi.AgentRequest;
import blob.app.App;
import blob.cloud.MixerEntry;
import blob.encoding.Base64;
import blob.collections.ObservableList;
import blob.config.Config;
import blob.concurrent.pool.WorkerPool;
import blob.connect.ConnectionException;
import blob.connect.ProtocolException;
import blob.state.ConnectionState;
import blob.state.StateDetails;
import blob.consoles.ConsoleModel;
import blob.crypto.RandomCodes;
import blob.dialogs.Dialog;
import blob.dialogs.MessageDialog;
import blob.dialogs.ProgressDialog;
import blob.dto.ConnectRequest;
import blob.event.EventBus;
import blob.forward.Forwarder;
import blob.frame.ScreenContainer;
import blob.grid.Column;
import blob.grid.GridView;
import blob.http.HttpResponse;
import blob.http.TokenResponse;
import blob.icons.Icons;
import blob.json.JsonFailure;
import blob.json.JsonEncoder;
import blob.json.JsonState;
import blob.json.JsonText;
import blob.layout.StackLayout;
import blob.link.Connection;
import blob.mixer.MixerClient;
import blob.mixer.MixerListener;
import blob.mixerscreen.MixerScreen;
import blob.model.MixerModel;
import blob.net.StateListener;
import blob.endpoint.Target;
import blob.net.UrlUtils;
import blob.oauth.OAuthClient;
import blob.oauth.OAuthConfig;
import blob.packet.JsonPacket;
import blob.packet.PacketContext;
import blob.packet.StatePacket;
import blob.bb.ParamHandle;
import blob.popups.Popup;
import blob.remote.RemoteMixConnection;
import blob.render.Canvas;
import blob.request.RequestException;
import blob.request.Requests;
import blob.rows.ActionRow;
import blob.screens.BaseScreen;
import blob.session.ConnectionSettings;
import blob.table.RowActionListener;
import blob.table.RowMapper;
import blob.table.TableRow;
import blob.timing.Repeater;
import blob.tunnel.TunnelGroup;
import blob.tunnel.TunnelManager;
import blob.ui.Dimens;
import blob.values.ConstantParams;
import blob.views.View;
import blob.widgets.IconLabel;
import blob.widgets.Label;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RemoteMix main screen. Its body is swapped during the different phases
 * of establishing a RemoteMix connection.
 */
public final class RemoteMixScreen extends BaseScreen implements EventBus.Listener, RowActionListener, MixerListener, StateListener {
	/**
	 * The OAuth client
	 */
	private final OAuthClient oauthClient;
	
	/**
	 * Remote mix agent connection
	 */
	private MixerClient agentConnection;
	
	/**
	 * The Agent URL
	 */
	private String agentUrl;
	
	/**
	 * The agent info
	 */
	private MixerEntry agentInfo;
	
	/**
	 * Current screen state
	 */
	private int state = WAITING_FOR_LOGIN;
	
	/**
	 * The one progress dialog shared by every state; it is null whenever no dialog is open,
	 * because its close handler clears this field.
	 */
	private ProgressDialog loadingDialog;
	
	/**
	 * Tunnel forwarder
	 */
	private Forwarder tunnel;
	
	/**
	 * Mixers fetched from the cloud
	 */
	private final ObservableList<MixerEntry> mixerList = new ObservableList<>();
	
	/**
	 * Tunnel mode for TCP connections
	 */
	private boolean tunnelMode;
	
	/**
	 * Verifying login
	 */
	private static final int WAITING_FOR_LOGIN = 1;
	
	/**
	 * Currently logging in
	 */
	private static final int LOGGING_IN = 2;
	
	/**
	 * Fetching connection data (mixer list)
	 */
	private static final int FETCHING_DATA = 3;
	
	/**
	 * Mixer list is shown
	 */
	private static final int OPEN_MIXER = 5;
	
	/**
	 * Connecting to agent
	 */
	private static final int CONNECT_TO_AGENT = 6;
	
	/**
	 * Agent connection has been started
	 */
	private static final byte CONNECTED = 7;
	
	/**
	 * Tunneling TCP connections
	 */
	private static final int TUNNEL = 8;
	
	/**
	 * Some error occurred
	 */
	private static final int ERROR = -1;
	
	/**
	 * Creates RemoteMix main screen
	 * @param host App host
	 */
    public RemoteMixScreen(final App host) {
        super(host, 77);
        
        final OAuthConfig builder =
                new OAuthConfig();
        
        if (Gdx.app.getType() == Application.ApplicationType.Android)
        	builder.redirectUri = "https://login.example/auth-callback/oauth2redirect";
        // Only the base URL and redirect URI are carried from the config into the client; off
        // Android the redirect URI keeps the OAuthConfig default.
        oauthClient = new OAuthClient(builder.baseUrl);
        oauthClient.redirectUri = builder.redirectUri;
    }
	
	@Override
	public boolean isTunnelCapable() {
		return false;
	}

	@Override
	public void restoreState(final JsonState clip) {
		// Each key falls back to the field's current value when absent. The restored verifier lets
		// onEvent still validate a redirect that arrives after the screen was recreated.
		state = clip.get("s", state);
        agentUrl = clip.get("wsUrl", agentUrl);
		oauthClient.codeVerifier = clip.get("as", oauthClient.codeVerifier);
	}

	@Override
	public void onAction(final Action event) {}

	@Override
	public boolean onPopupOption(final int button, final Popup dialog) {
		// Button 0 connects directly to an agent at a fixed loopback URL using a preset mixer
		// entry; button 1 tunnels through the same agent and keeps agentInfo as it was. Any other
		// button is left unhandled.
		if (button == 0) {
			tunnelMode = false;
			agentUrl = "ws://127.0.0.1:8888";
			agentInfo = new MixerEntry();
			agentInfo.consoleId = 6;
			agentInfo.ip = "127.0.0.1";
			setState(CONNECT_TO_AGENT);
			return true;
		} else if (button == 1) {
			tunnelMode = true;
			agentUrl = "ws://127.0.0.1:8888";
			setState(CONNECT_TO_AGENT);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onShow() {
		ui.setTitle("Remote Mix");
        ui.setContent(new View(ui));
        // The subscription lasts only while the screen is shown, since onHide removes it; onEvent
        // treats payloads of this type as URIs.
        app.events.subscribe(8, this);
        // Re-entering the current state rebuilds the progress dialog and restarts that state's
        // work after the screen is shown; the mixer list, which the new content lacks, is fetched
        // again.
        setState(state == OPEN_MIXER ? FETCHING_DATA : state);
	}

	@Override
	public void saveState(final JsonState clip) {
		// The keys must match those read in restoreState.
		clip.put("s", state);
        clip.put("wsUrl", agentUrl);
        clip.put("as", oauthClient.codeVerifier);
	}
	
	@Override
	public void onHide() {
		app.events.unsubscribe(8, this);
	}

	@Override
	public boolean onBack() {
		// The agent connection is closed, but false is returned, so the back press itself is not
		// consumed here.
		if (agentConnection != null)
			agentConnection.close();
		
		return false;
	}
	
	@Override
	public void onEvent(final int type, final Object payload, final Object source) {
		// handle oauth redirect
		if (type == 8) {
			// Events of this type must carry a URI, or the cast throws.
			final URI uri = (URI) payload;
			
			// URIs without the redirect marker are ignored.
			if (uri.toString().contains("oauth2redirect")) {
				// The token exchange runs off the UI thread; success moves to FETCHING_DATA, while
				// a state mismatch or a non-200 reply goes through CallbackWrapper's error
				// handling.
				runAsync(() -> {
					final Map<String, String> query = 
							UrlUtils.parseQuery(uri);
					final String authCode = query.get("code");
					final String state = query.get("state");
					// A null verifier, meaning no login was started, gives a null expected state
					// and every redirect is rejected.
					final String expectedState = loginState(oauthClient.codeVerifier);
					if (state == null || expectedState == null
							|| !MessageDigest.isEqual(state.getBytes(StandardCharsets.UTF_8),
									expectedState.getBytes(StandardCharsets.UTF_8)))
						throw new RequestException("Login state does not match", 0);
					
					// exchange the authorization code for a token
					final Map<String, String> params = new HashMap<>();
					// Authorization-code grant with the PKCE verifier, which the token endpoint
					// checks against the challenge sent by startLogin.
					params.put("grant_type", "authorization_code");
					params.put("client_id", "<client-id>");
					params.put("redirect_uri", oauthClient.redirectUri);
					params.put("code", authCode);
					params.put("code_verifier", oauthClient.codeVerifier);
					oauthClient.http.reset();
					final HttpResponse response =
							oauthClient.http.postForm(oauthClient.baseUrl + "/oauth2/token", params);
					// Any non-200 status becomes a RequestException carrying that status, so a 401
					// or 403 takes CallbackWrapper back to WAITING_FOR_LOGIN.
					if (response.statusCode != HttpURLConnection.HTTP_OK)
						throw new RequestException(response.body, response.statusCode);
					oauthClient.applyToken(oauthClient.parse(response, TokenResponse.class));
					// Unlike verifyLogin, an IOException while saving here fails the whole task
					// and surfaces through onIoError.
					saveAgentInfo();
					
					return null;
				}, __ -> setState(FETCHING_DATA));
			}
		}
	}
	
	/**
	 * Sets current state
	 * @param state The state
	 */
	private void setState(int state) {
		// A CONNECT_TO_AGENT request is ignored while the state is CONNECTED. Its branch below sets
		// CONNECTED before connectToAgent runs, so a second connect request cannot start a second
		// agent connection. Retries still work, because showErrorWithRetry first moves the state
		// to ERROR.
		if (this.state == CONNECTED && state == CONNECT_TO_AGENT)
			return;
		
		// The field is set before dispatch, so showError raised during a phase retries that phase.
		// ERROR, OPEN_MIXER and TUNNEL do no network work and only close the dialog; LOGGING_IN
		// waits for the redirect event.
		this.state = state;
		if (state == WAITING_FOR_LOGIN) {
			showProgress("Verify login...");
			verifyLogin();
		} else if (state == LOGGING_IN) {
			showProgress("Logging you in... please wait");
		} else if (state == ERROR) {
			showProgress(null);
		} else if (state == OPEN_MIXER) {
			showProgress(null);
		} else if (state == FETCHING_DATA) {
			showProgress("Fetching data...");
			fetchMixers();
		} else if (state == CONNECT_TO_AGENT) {
			showProgress("Connecting to agent...");
			this.state = CONNECTED;
			connectToAgent();
		} else if (state == TUNNEL) {
			showProgress(null);
			// TUNNEL is reached only after connectToAgent has created agentConnection, whose
			// session manager backs the table.
			ui.setContent(new TunnelTable(ui, agentConnection.sessionManager));
		}
	}
	
	/**
	 * Checks the login, refreshes the token and starts a new login if needed.
	 */
	private void verifyLogin() {
		// A token stored in the account is loaded first, so a saved login is reused instead of
		// opening the browser.
		if (app.account.hasToken())
			oauthClient.setToken(app.account.token);
		
		// A valid token skips the network and goes straight to fetching data.
		if (!oauthClient.isTokenValid()) {
			// This uses a plain callback, not CallbackWrapper: request errors and auth
			// requirements start a fresh browser login, and only I/O errors show a retry dialog,
			// which re-enters WAITING_FOR_LOGIN.
			Requests.run(() -> {
				// With no token at all, this RequestException lands in onRequestError and starts
				// the browser login.
				if (oauthClient.token == null)
					throw new RequestException("", 0);
				
				final Map<String, String> params = new HashMap<>();
				params.put("grant_type", "refresh_token");
				params.put("client_id", "<client-id>");
				params.put("refresh_token", oauthClient.token.refreshToken);
				oauthClient.http.reset();
				final HttpResponse response =
						oauthClient.http.postForm(oauthClient.baseUrl + "/oauth2/token", params);
				if (response.statusCode != HttpURLConnection.HTTP_OK)
					throw new RequestException(response.body, response.statusCode);
				oauthClient.applyToken(oauthClient.parse(response, TokenResponse.class));
				return null;
			}, new Requests.Callback<Object>() {
				@Override
				public void success(final Object a) {
					// A failed save is ignored; the refreshed token is still held by oauthClient
					// for this session.
					try {
						saveAgentInfo();
					} catch (IOException e) {
						// ignored
					}
					
					setState(FETCHING_DATA);
				}
				
				@Override
				public void onAuthRequired() {
					startLogin();
				}
				
				@Override
				public void onIoError(final IOException e) {
					showError(e.getMessage());
				}
				
				@Override
				public void onRequestError(final RequestException e) {
					startLogin();
				}
			});
		} else {
			setState(FETCHING_DATA);
		}
	}
	
	/**
	 * Starts a new login in the browser using the PKCE flow
	 */
	private void startLogin() {
		// The screen stays in LOGGING_IN until the redirect event arrives.
		setState(LOGGING_IN);
		
		try {
			final Net net = Gdx.net;
			// Each login makes a new verifier, so a redirect belonging to an earlier attempt no
			// longer matches the expected state.
			oauthClient.codeVerifier = RandomCodes.generate();
			final String verifier = oauthClient.codeVerifier;
			// The challenge is the SHA-256 digest of the verifier's UTF-8 bytes, Base64-encoded
			// URL-safe and unpadded. loginState must use the same digest and flags, or every redirect is
			// rejected.
			final String challenge = Base64.encodeToString(
					MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.UTF_8)), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
			// the login state is bound to the PKCE verifier of this login
			final String loginState = challenge;
			final Map<String, String> params = new HashMap<>();
			params.put("response_type", "code");
			params.put("client_id", "<client-id>");
			params.put("redirect_uri", oauthClient.redirectUri);
			params.put("scope", "remotemix offline");
			params.put("state", loginState);
			params.put("code_challenge_method", "S256");
			params.put("code_challenge", challenge);
			// The result comes back as the redirect event handled in onEvent. If SHA-256 is
			// unavailable, the catch below leaves the screen in LOGGING_IN without opening
			// anything.
			net.openURI(UrlUtils.buildUrl(oauthClient.baseUrl + "/oauth2/auth", params));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			// ignored
		}
	}
	
	/**
	 * Derives the login state expected on the redirect from the PKCE verifier
	 * @param verifier The code verifier
	 * @return The login state or null if none can be derived
	 */
	private static String loginState(final String verifier) {
		// With no verifier there is nothing to compare, and onEvent rejects the redirect.
		if (verifier == null)
			return null;
		try {
			return Base64.encodeToString(
					MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.UTF_8)), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
	
	/**
	 * Fetches list of mixers from cloud
	 */
	private void fetchMixers() {
		// getMixers runs in the background; failures go through CallbackWrapper, so 401/403 return
		// to login and other errors offer to retry FETCHING_DATA.
		this.<List<MixerEntry>>runAsync(oauthClient::getMixers, list -> {
			// The list is replaced wholesale, and a new table is bound to the same list before
			// OPEN_MIXER closes the progress dialog.
			mixerList.clear();
			mixerList.addAll(list);
			ui.setContent(new MixerTable(ui, mixerList, this));
			setState(OPEN_MIXER);
		});
	}
	
	/**
	 * Shows an error which retries the current state.
	 * @param errorMessage The error message
	 */
	private void showError(final String errorMessage) {
		// CONNECTED maps to CONNECT_TO_AGENT because re-entering CONNECTED would start nothing.
		// Example: connect fails while the state is CONNECTED, so Retry requests CONNECT_TO_AGENT,
		// which the guard allows since the state is ERROR by then.
		showErrorWithRetry(errorMessage, state == CONNECTED ? CONNECT_TO_AGENT : state);
	}
	
	/**
	 * Shows an error
	 * @param errorMessage The error message
	 * @param retryState State to which it should return
	 */
	private void showErrorWithRetry(final String errorMessage, final int retryState) {
		final Dialog d = MessageDialog.create(ui, "Error", errorMessage)
				.addButton("Retry", b -> setState(retryState));
		d.modal = true;
		d.show();
		// Entering ERROR closes the progress dialog and leaves CONNECTED, so the retry button is
		// not blocked by the guard in setState.
		setState(ERROR);
	}
	
	/**
	 * Shows an progress
	 * @param message Current action
	 */
	private void showProgress(final String message) {
		// A null message means "no progress": the dialog is closed, and its close handler clears
		// the field.
		if (message == null) {
			if (loadingDialog != null)
				loadingDialog.close();
		} else {
			// An open dialog is reused and only its message changes, so a change of state never
			// stacks dialogs.
			if (loadingDialog != null) {
				loadingDialog.setMessage(message);
			} else {
				loadingDialog = new ProgressDialog(ui);
				loadingDialog.setBusy(true);
				loadingDialog.setMessage(message);
				loadingDialog.modal = true;
		        loadingDialog.setOnClose(__ -> loadingDialog = null);
		        loadingDialog.show();
			}
		}
	}
	
	/**
	 * Stores the OAuth token in the account settings
	 * @throws IOException 
	 */
	private void saveAgentInfo() throws IOException {
		// Stores the client's current token in the account and saves it; verifyLogin reads it back
		// on the next visit.
		app.account.token = oauthClient.token;
        app.account.save();
	}
	
	/**
	 * Connects to Agent server and open mixer if needed
	 */
	private void connectToAgent() {
		// This runs on a worker thread, so the setState, showError and openMixer calls below are
		// posted to the UI thread.
		WorkerPool.get().execute(() -> {
			// Each call replaces agentConnection with a fresh client. The mixer listener is
			// attached before connect, the connection listener only after connect returns.
			agentConnection = new MixerClient();
			agentConnection.listener = this;
			
			try {
				// A failed connect shows a retry dialog; since the state is CONNECTED, Retry
				// requests CONNECT_TO_AGENT again.
				agentConnection.connect(new Target.UrlTarget(agentUrl));
				agentConnection.connectionListener = this;
			} catch (ProtocolException | ConnectionException e1) {
				Requests.post(() -> showError("Connection failed: " + e1.getMessage()));
				return;
			}
			
			if (tunnelMode) {
				// The tunnel listens on the configured address, defaulting to loopback as the hint
				// text in TunnelTable tells the user.
				tunnel = new TunnelForwarder(agentConnection.sessionManager, Config.get("tunnelAddress", "127.0.0.1"));
				
				try {
					tunnel.startListening();
				} catch (final IOException e) {
					Requests.post(() -> showError("Could not start tunnel: " + e.getMessage()));
					return;
				}
				
				// TUNNEL is posted only once listening has started, so the tunnel table never
				// appears for a tunnel that failed to start.
				Requests.post(() -> setState(TUNNEL));
			} else {
				final StatePacket packet =
						agentConnection.currentPacket;
				// A negative console id means the agent has no mixer yet; with a chosen mixer, the
				// agent is asked to connect to it.
				if (packet.consoleId < 0 && agentInfo != null) {
					// ask the agent to connect to the selected mixer
					final AgentRequest request = new AgentRequest();
					request.path = "/app/mixers/connect";
					request.method = "POST";
					final ConnectRequest body = new ConnectRequest();
					body.consoleId = agentInfo.consoleId;
					body.ip = agentInfo.ip;
					request.body = body;
					final JsonText writer = new JsonText();
					try {
						final JsonPacket jsonPacket = new JsonPacket(new PacketContext());
						// A JsonFailure leaves the request unsent, but openMixer is still posted
						// with the same packet.
						jsonPacket.json = writer.write(JsonEncoder.encode(request, true));
						agentConnection.sendBytes(jsonPacket.encode());
					} catch (final JsonFailure e) {
						// request is not sent
					}
					// openMixer returns at once for a negative id; the mixer opens later when
					// onStatePacket delivers a packet with a valid id.
					Requests.post(() -> openMixer(packet));
				} else if (packet.consoleId >= 0) {
					Requests.post(() -> openMixer(packet));
				} else {
					// With no mixer on the agent and none chosen there is nothing to open; Retry
					// reconnects.
					Requests.post(() -> showError("Agent not connected to mixer"));
					return;
				}
			}
		});
	}
	
	/**
	 * Opens mixer screen from a RemoteMix state packet.
	 * @param packet The state packet
	 */
	private void openMixer(final StatePacket packet) {
		// Negative ids are ignored, so state packets that name no mixer never open a screen.
		if (packet.consoleId < 0)
			return; // no mixer found
		
		showProgress(null);
		final MixerModel mixerType =
                MixerModel.forConsoleId(packet.consoleId);
		// All mixer traffic goes through the agent connection wrapped in a RemoteMixConnection.
		mixerType.setConnection(new RemoteMixConnection(mixerType.definition, agentConnection));
		app.mixerManager.setMixer(mixerType);
		
		final ConnectionSettings newConnection =
        		new ConnectionSettings();
        newConnection.consoleId = packet.consoleId;
        newConnection.protocol = "rm";
        newConnection.options.put("nh", true);
        ui.showPanel(new MixerScreen(app, newConnection));
	}
	
	@Override
	public void onConnectionState(final StateDetails event) {
		// The handshake is sent once the agent connection reports CONNECTED.
		if (event.state == ConnectionState.CONNECTED)
			agentConnection.sendHandshake();
	}

	@Override
	public void onHeartbeatLost(final Connection connection) {
		// Called off the UI thread; the retry reconnects to the agent rather than repeating the
		// current state.
		Requests.post(() -> showErrorWithRetry("Heartbeat from agent lost", CONNECT_TO_AGENT));
	}

	@Override
	public void onPacketParsed(final Object packet) {}

	@Override
	public void onMessage(int cmd, Object arg) {
		// arg must be a TableRow whose data is a MixerEntry, as MixerTable's mapper creates.
		// Commands other than 0 and 1 are ignored.
		final TableRow row = (TableRow) arg;
		final MixerEntry entry = (MixerEntry) row.data;
		
		// row buttons: 0 connects, 1 opens a tunnel
		if (cmd == 0) {
			tunnelMode = false;
			agentInfo = entry;
			// The agent URL comes from the entry's agent id, and agentInfo tells connectToAgent
			// which mixer to request.
			agentUrl = oauthClient.getAgentUrl(entry.agentId);
			setState(CONNECT_TO_AGENT);
		} else if (cmd == 1) {
			tunnelMode = true;
			// Tunnel mode does not read agentInfo, so it is left unchanged.
			agentUrl = oauthClient.getAgentUrl(entry.agentId);
			setState(CONNECT_TO_AGENT);
		}
	}

	@Override
	public void onStatePacket(final StatePacket packet) {
		// Every state packet is handed to openMixer on the UI thread, where negative ids are
		// dropped.
		Requests.post(() -> openMixer(packet));
	}

	@Override
	public void onConnectionLost(final Connection connection, final String reason) {
		// The retry always goes back to CONNECT_TO_AGENT, with the loss reason in the message.
		Requests.post(() -> showErrorWithRetry("Connection to agent lost: " + reason, CONNECT_TO_AGENT));
	}
	
	/*
	 * Runs callback handled by UI thread
	 */
	private <T> void runAsync(final Requests.Task<T> task, final Requests.Callback<T> callback) {
		// Every task run this way gets the screen's shared error handling before the caller's
		// callback.
		Requests.run(task, new CallbackWrapper<>(callback));
	}
	
	/*
	 * Callback handled by UI thread
	 */
	final class CallbackWrapper<T> implements Requests.Callback<T> {
		/**
		 * Success, start and finish pass straight through; error paths show a retry dialog for the
		 * current state before delegating.
		 */
		private final Requests.Callback<T> delegate;

		private CallbackWrapper(final Requests.Callback<T> delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onStart() {
			delegate.onStart();
		}

		@Override
		public void onFinish() {
			delegate.onFinish();
		}

		@Override
		public void success(final T t) {
			delegate.success(t);
		}

		@Override
		public void onIoError(final IOException e) {
			showError(e.getMessage());
			delegate.onIoError(e);
		}

		@Override
		public void onRequestError(final RequestException error) {
			// On 401/403 the stored token's expiry is zeroed and the login is checked again; the
			// delegate is not told of this error.
			if (error.code == HttpURLConnection.HTTP_UNAUTHORIZED || error.code == HttpURLConnection.HTTP_FORBIDDEN) {
				final AccountStore account =
						app.account;
				if (account.token != null)
					account.token.expiresAt = 0L;
				
				setState(WAITING_FOR_LOGIN);
			} else {
				showError(error.getMessage());
				delegate.onRequestError(error);
			}
		}

		@Override
		public void onCancel() {
			// A cancel is shown as an error whose retry repeats the current state.
			showError("Canceled");
			delegate.onCancel();
		}
	}
	
	/**
	 * Show all available mixers.
	 */
	static final class MixerTable extends View {
		/**
		 * The screen's own list, shared so that the screen can refill it and the bound mapper
		 * follows.
		 */
		private final ObservableList<MixerEntry> connections;
		private final Label header = new Label(context, "Connections");
		private final GridView<TableRow<MixerEntry>> table = new GridView<>(context);

		public MixerTable(final ScreenContainer ui, final ObservableList connections, final RemoteMixScreen screen) {
			super(ui);
			this.connections = connections;
			// A single Connect action with id 0; each row passes its actions to the screen, set as
			// row listener below.
			final Action[] buttons = new Action[] {
					new Action(0, "Connect", Icons.DEFAULT, 0),
			};
			
			table.setColumns(new Column[] {
					new Column("Mixer", true, .3f),
					new Column("Connection", true, .3f),
					ActionRow.actionColumn(buttons, .2f).width(Dimens.actionWidth),
			});
			table.setRowHeight(Dimens.rowHeight * 1.25f);
			// Every row view is a MixerRow wired to the screen, so its button presses reach
			// onMessage.
			table.rowFactory = (container, index, columns) -> {
				final MixerRow row = new MixerRow(container, index, columns, buttons);
				row.listener = screen;
				return row;
			};
			
			final RowMapper rowFactory = new RowMapper() {
				@Override
				public TableRow map(final Object mixerConnection) {
					final MixerEntry entry = (MixerEntry) mixerConnection;
					final TableRow item = 
							new TableRow<>();
					String name = "";
					// An unknown console id leaves the brand and model name empty.
					final ConsoleModel c = ConsoleModel.registry().byId(entry.consoleId);
					
					if (c != null)
						name = c.getBrand().name + " " + c.name;
					
					item.cells = new ParamHandle[] {
							ConstantParams.of(name),
							ConstantParams.of(entry.name),
					};
					item.data = entry;
					return item;
				}
			};
			// Binding makes the table follow changes to the shared list.
			rowFactory.bind(connections);
			
			table.setMapper(rowFactory);
			add(table);
			add(header);
		}

		@Override
		public void onLayout() {
			final StackLayout batch =
					new StackLayout(Dimens.padding);
			// The header goes in the stack and the table is the body, laid out over this view's
			// rectangle.
			batch.add(header);
			batch.body = table;
			batch.build().layout(rectX, rectY, rectW, rectH);
		}
	}
	
	/*
	 * Mapping between row View and MixerEntry
	 */
	static final class MixerRow extends ActionRow {
		private Label details;
		private IconLabel nameLabel;

		public MixerRow(final ScreenContainer ctx, final int row, final Column[] columns, final Action[] buttons) {
			super(ctx, row, columns, buttons);
		}
		
		@Override
		public void createCells(final Column[] columns) {
			// The column array is not used; the row always builds exactly two labels.
			nameLabel = new IconLabel(context, "", Icons.DEFAULT, 1, 2);
			add(nameLabel);
			details = new Label(context, "", 1, 2);
			add(details);
		}
		
		@Override
		public void bindRow(final ParamHandle[] items, final Object rowData) {
			final TableRow item =
					(TableRow) rowData;
			row = item;
			// items[0] holds the brand and model name built by MixerTable's mapper, and item.data
			// is the MixerEntry.
			final MixerEntry entry = (MixerEntry) item.data;
			
			final ConsoleModel meta =
					ConsoleModel.registry().byId(entry.consoleId);

			if (meta != null)
				nameLabel.icon.set(meta.getIcon());
			nameLabel.setText((String) items[0].getValue());
			
			String status = "";
			
			// With no agent the status stays empty; an agent without a session is marked offline,
			// e.g. agent "Studio" gives "Studio (offline)".
			if (entry.agent != null) {
				status = entry.agent.name;
				if (entry.agent.session == null)
					status += " (offline)";
			}
			
			String mixerName = entry.name;
			
			// Two lines: the mixer name, then the agent status.
			this.details.setText(mixerName + "\n" + status);
		}
	}
	
	/**
	 * Experimental RemoteMix tunnel
	 */
	static final class TunnelTable extends View {
		private TunnelManager tunnel;
		private final GridView<TableRow<TunnelGroup.Entry>> table = new GridView<>(context);
		/**
		 * Every 2000 ms the rows are rebuilt from all tunnel groups of the manager.
		 */
		private final Repeater refresher = new Repeater(now -> {
			final List<TunnelGroup> all =
					this.tunnel.getGroups();
			// The rows are cleared and refilled on each pass, so removed entries disappear at the
			// next refresh.
			this.rows.clear();
			
			for (final TunnelGroup group : all) {
				this.rows.addAll(group.entries);
			}
		}, 2000L, Long.MAX_VALUE);
		private ObservableList<TunnelGroup.Entry> rows = new ObservableList<>();
		private final Label hint =
				new Label(context, "Tunnel created, open Mixing app and connect to 127.0.0.1");

		public TunnelTable(final ScreenContainer ui, final TunnelManager tunnel) {
			super(ui);
			this.tunnel = tunnel;
			// Id and Proto get fixed scaled widths; Local and Remote share the rest equally.
			table.setColumns(new Column[] {
				new Column("Id").width(Dimens.scale * 40.0f),
				new Column("Proto").width(Dimens.scale * 70.0f),
				new Column("Local", false, .5f),
				new Column("Remote", false, .5f),
			});
			
			final RowMapper rowFactory = new RowMapper() {
				@Override
				public TableRow map(final Object item) {
					final TunnelGroup.Entry info =
							(TunnelGroup.Entry) item;
					final TableRow result =
							new TableRow<>();
					
					result.data = info;
					result.cells = new ParamHandle[4];
					result.cells[0] =
							ConstantParams.of(String.valueOf(info.id));
					result.cells[1] =
							ConstantParams.of(info.binding.protocol);
					// Local cell is the client host, empty if unknown, plus the bound port: a null
					// host on port 5000 gives ":5000".
					String clientAddress = "";
					if (info.clientHost != null)
						clientAddress = info.clientHost;
					clientAddress += ":" + info.binding.port;
					result.cells[2] = ConstantParams.of(clientAddress);
					String tunnelEnd = "";
					
					// A "Listen N" prefix appears only for a positive listen port, e.g. port 9000
					// and remote h:80 give "Listen 9000 h:80".
					if (info.listenPort > 0)
						tunnelEnd += "Listen " + info.listenPort + " ";
					tunnelEnd += info.remoteHost + ":" + info.remotePort;
					result.cells[3] = ConstantParams.of(tunnelEnd);
					return result;
				}
			};
			rowFactory.bind(rows);
			table.setMapper(rowFactory);
			add(table);
			add(hint);
		}
		
		@Override
		public void draw(final Canvas graphics, final float alpha) {
			super.draw(graphics, alpha);
			// The refresher is advanced from draw, so the rows update only while this view is
			// being drawn.
			refresher.update(graphics, frameTime);
		}

		@Override
		public void layout(final float x, final float y, final float width, final float height) {
			final StackLayout batch =
					new StackLayout(Dimens.padding);
			// The hint is stacked and the table fills the body of the given rectangle.
			batch.add(hint);
			batch.body = table;
			batch.build().layout(x, y, width, height);
		}
	}
}
