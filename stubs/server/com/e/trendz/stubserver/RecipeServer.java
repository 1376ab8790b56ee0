/*
 * A replacement for the app's recipe server, used by the tests and by the start script. It is not
 * part of the app. It keeps users, recipes (ingredients, steps, images, videos, reviews), likes,
 * follows, categories, ingredients, units, glossaries and tips in memory (RecipeStore), seeded
 * from the classpath resource /seed.json, and changes them as the calls arrive.
 *
 * Reaching it: the app keeps its URLs as written. The JVM's proxy settings (http.proxyHost =
 * 127.0.0.1, http.proxyPort = this server's port; https.proxyHost/https.proxyPort = its tunnel
 * port; see useAsProxy()) send every request here, and the server answers by the path alone,
 * whatever host the URL names. An https:// request's tunnel (CONNECT) is joined to the server's
 * TLS side, whose key is made once per JVM by the JDK's keytool for the app's HTTPS hosts
 * (HTTPS_HOSTS); useAsProxy() also makes the JVM's HTTPS connections trust that key. The calls
 * that carry a password (HTTPS_ONLY) are refused with 403 when they come over plain HTTP.
 *
 * Transport: the JSON services are POSTs to /recipeAdmin/web_service/<name> with the JSON text as
 * the body. The .php calls under /android/ are multipart/form-data: a text part "json" holding the
 * JSON text, then file parts "file0", "file1", ... whose filename is the local file's base name.
 * Every scalar in a reply is a JSON string, except get_recipe_detail's "user" (boolean) and
 * get_user_profile's following.status (int). A failure is status "failure" plus "error_msg".
 *
 * Calls (request -> reply):
 *  user_authentication {email, password}
 *      -> {service_data:{status:"success", user_id, username, profile_pic_fb}}; wrong password or
 *         unknown e-mail -> {service_data:{status:"failure", error_msg}}
 *  signup (Facebook/Google+) {Firstname, Lastname, UserName, Email, UserID, FbID, DeviceToken,
 *      ProfilePicFB, Gender, locationFB, Birthday}
 *      -> {service_data:{status:"exist"|"success", user_id, username, profile_pic_fb}}: the account
 *         with that FbID or e-mail ("exist"), else a new one without a password ("success")
 *  reset_password {email_address} -> {service_data:{status:"success"}}, unknown e-mail ->
 *      {service_data:{status:"failure", error_msg}}. The password is left as it is (no mail here).
 *  get_recipe_detail {UserID, recipe_id}
 *      -> {recipe_data:[{recipe_id, category_id, recipe_title, recipe_description, recipe_tips,
 *         recipe_prep_time, recipe_cook_time, recipe_serve_time, recipe_tags, recipe_thumbnail,
 *         recipe_difficulty, recipe_calorie, user_id, last_updated, recipe_status, recipe_draft,
 *         me_like ("1" when UserID likes it, else "0"), favorites (same as me_like),
 *         user (boolean: UserID is the author), user_likes (like count),
 *         ingredients:[{recipe_id, ingredient_id, ingr_description, ingr_quantity, fraction, unit_id}],
 *         steps:[{recipe_step_id, recipe_id, recipe_step, recipe_step_images ("" = none)}],
 *         reviews:[{review_id, recipe_id, user_id, recipe_review, review_date, user_name, profile_pic_fb}],
 *         images:[{recipe_image_id, recipe_id, recipe_image}],
 *         videos:[{video_id, recipe_id, video_link, video_thumb, video_title}]}]}
 *         unknown recipe -> {service_data:{status:"failure", error_msg}} (no recipe_data)
 *  GET get_tips -> {tips:[{article_id, article_title, article_type ("free"|"paid"), article_desc,
 *      article_status}]}
 *  A recipe summary below is {recipe_id, recipe_title, recipe_thumbnail, recipe_status,
 *      category_id, category_name}.
 *  get_recipes_by_user_id {UserID} -> {service_data:{status}, recipes:[summary]} (top-level recipes)
 *  get_likes {UserID} -> {service_data:{status, likes:[summary + like_id]}}
 *  search_recipe {search} -> {service_data:{status, recipes:[summary]}}: case-insensitive title
 *      substring; "" finds every recipe
 *  menu_planner {UserID, Ingredient1, Ingredient2?, Ingredient3?} (ingredient ids)
 *      -> {service_data:{status, recipes:[summary]}}: the recipes that use ALL the given ingredients
 *  insert_like {UserID, recipe_id, likeunlike:"like"|"unlike"} -> {service_data:{status:"success",
 *      user_likes}}; unknown user or recipe -> {service_data:{status:"failure", error_msg}}
 *  get_user_profile {user_id (the profile shown), profile_id (the viewer)}
 *      -> {status, profile:{user_id, firstname, lastname, email, fb_id, profile_pic_fb, gender,
 *         user_last_updated, status, total_likes, total_recipes, total_reviews, total_followings,
 *         total_followers}, following:{status: 1 when profile_id follows user_id, else 0}}
 *         unknown user -> {status:"failure", error_msg}
 *  insert_follower {follower_id, following_id, follow_date} -> {status:"success"} or
 *      {status:"failure", error_msg} (unknown user, oneself, already following)
 *  unfollow {follower_id, following_id} -> {status:"success"} or {status:"failure", error_msg}
 *  followers_list {following_id} -> {status, followers:[{follow_id, follower_id, following_id,
 *      follow_date, user_name, profile_pic_fb (of the follower)}]}
 *  following_list {follower_id} -> {status, following:[same fields, user_name/profile_pic_fb of
 *      the followed user]}
 *  recipe_user_reviews {user_id} -> {status, reviews:[{review_id, recipe_id, user_id, recipe_review,
 *      review_date, user_name, profile_pic_fb, recipe_title, recipe_thumbnail}]}
 *  categories / ingredients / units / glossaries {TimeStamp, Firstname}
 *      -> {service_data:{status, timestamp (now, epoch seconds)}, <name>:[rows changed after
 *         TimeStamp; "0" or "" = all]}; rows: categories {category_id, category_name,
 *         category_thumbnail, parent_id ("0" = top level), category_status, special, last_updated},
 *         ingredients {ingredient_id, ingredient_name, ingredient_status}, units {unit_id,
 *         unit_name}, glossaries {glossary_id, glossary_title, glossary_definition, glossary_status}
 *  Calls of the dashboard, category list and review tasks:
 *  home_categories {UserID} -> {service_data:{status:"success"}, categories:[every category row]}
 *  recipes_by_category {UserID, category_id} -> {service_data:{status, recipes:[summary]}}: the
 *      recipes of that category and of its sub-categories
 *  add_review {UserID, recipe_id, review} -> {service_data:{status:"success"}} or
 *      {service_data:{status:"failure", error_msg}}
 *  Multipart, under https://recipes-backend.example/android/ (add_recipe.php under http://):
 *  sign_up.php json {Firstname, Lastname, Gender, Email, Password, Country, DeviceToken} + file0?
 *      -> {service_data:{status:"success", user_id, username, profile_pic_fb (the stored picture's
 *         URL)}}; e-mail taken or no password -> {service_data:{status:"failure", error_msg}}
 *  update_user.php json {the same + user_id, profile_pic_fb?, old_profile_pic_fb} + file0?
 *      -> the same reply; an uploaded file replaces the picture
 *  add_recipe.php json {the Gson draft of RecipeBean (mRecipeTitle, mCategoryId, mRecipeThumbnail,
 *      mRecipeIngredients[], mRecipeSteps[], mRecipeVideos[], ...), UserID} + the pictures
 *      -> {service_data:{status:"success", recipe_id}} or {service_data:{status:"failure", error_msg}}.
 *      A file is matched to mRecipeThumbnail / mRecipeStepImages by base name.
 *  Pictures: GET /recipeAdmin/assets/images/<file> and /recipeAdmin/assets/images/thumbnails/<file>
 *      serve uploaded pictures (the same bytes for both); seeded names answer 404.
 *
 * Run alone (after mvn test-compile, which also copies seed.json into target/test-classes):
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar \
 *        com.e.trendz.stubserver.RecipeServer 8080
 */
package com.e.trendz.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** The HTTP side of the replacement recipe server: routing, bodies, multipart and pictures. */
public final class RecipeServer {

	private static final String SERVICES = "/recipeAdmin/web_service/";
	private static final String IMAGES = "/recipeAdmin/assets/images/";
	private static final String UPLOADS = "/android/";
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");
	/** The hosts of the app's https:// URLs, named in the TLS side's certificate. */
	private static final String[] HTTPS_HOSTS = { "recipes-service.example", "recipes-backend.example" };
	private static final List<String> HTTPS_ONLY = Arrays.asList("user_authentication", "sign_up.php", "update_user.php");
	private static final char[] KEY_PASSWORD = "stub-server".toCharArray();
	private static KeyStore sKeys;

	private final HttpServer mServer;
	private final HttpsServer mTlsServer;
	private final SSLContext mTls = tls();
	private final ServerSocket mTunnel;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	private final RecipeStore mStore;

	private RecipeServer(int port) throws IOException {
		InputStream seed = RecipeServer.class.getResourceAsStream("/seed.json");
		if (seed == null)
			throw new IOException("seed.json is not on the classpath");
		try (InputStreamReader reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
			mStore = new RecipeStore(reader);
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(mExecutor);
		mServer.start();
		mTlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mTlsServer.setHttpsConfigurator(new HttpsConfigurator(mTls));
		mTlsServer.createContext("/", this::handle);
		mTlsServer.setExecutor(mExecutor);
		mTlsServer.start();
		mTunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		mExecutor.execute(this::acceptTunnels);
	}

	/**
	 * The TLS side's key and trust: a self-signed certificate for HTTPS_HOSTS, made once by keytool.
	 * Each server gets its own context, so no TLS session or kept-alive connection outlives it.
	 */
	private static synchronized SSLContext tls() throws IOException {
		try {
			if (sKeys == null) {
				File store = File.createTempFile("recipe-server", ".p12");
				store.delete();
				store.deleteOnExit();
				String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
				Process process = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "EC", "-alias", "server",
						"-dname", "CN=" + HTTPS_HOSTS[0], "-ext", "SAN=dns:" + String.join(",dns:", HTTPS_HOSTS),
						"-validity", "30", "-storetype", "PKCS12", "-keystore", store.getPath(),
						"-storepass", new String(KEY_PASSWORD)).inheritIO().start();
				if (process.waitFor() != 0)
					throw new IOException("keytool failed");
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (FileInputStream in = new FileInputStream(store)) {
					keys.load(in, KEY_PASSWORD);
				}
				sKeys = keys;
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(sKeys, KEY_PASSWORD);
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(sKeys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
			return context;
		} catch (InterruptedException | GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Starts a freshly seeded server on loopback; port 0 picks any free port. */
	public static RecipeServer start(int port) {
		try {
			return new RecipeServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public int getTunnelPort() {
		return mTunnel.getLocalPort();
	}

	public void stop() {
		mServer.stop(0);
		mTlsServer.stop(0);
		try {
			mTunnel.close();
		} catch (IOException e) {
			// already closed
		}
		mExecutor.shutdownNow();
	}

	/**
	 * Points the JVM's HTTP and HTTPS proxy settings at this server, so every http:// and https://
	 * request comes here, and has HTTPS connections trust the TLS side's certificate.
	 */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(getTunnelPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(mTls.getSocketFactory());
	}

	/** Runs the server alone: the port is args[0] (default 8080). */
	public static void main(String[] args) {
		RecipeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Recipe server replacement listening on 127.0.0.1:" + server.getPort()
				+ " (HTTPS tunnel on " + server.getTunnelPort() + ")");
	}

	/** The HTTPS proxy side: each CONNECT, whatever host it names, is joined to the TLS server. */
	private void acceptTunnels() {
		while (!mTunnel.isClosed()) {
			try {
				Socket client = mTunnel.accept();
				mExecutor.execute(() -> tunnel(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void tunnel(Socket client) {
		try (Socket from = client;
				Socket to = new Socket(InetAddress.getLoopbackAddress(), mTlsServer.getAddress().getPort())) {
			InputStream in = from.getInputStream();
			// passes over the CONNECT request's head, which ends with a blank line
			for (int ends = 0; ends < 2; ) {
				int b = in.read();
				if (b < 0)
					return;
				ends = b == '\n' ? ends + 1 : b == '\r' ? ends : 0;
			}
			from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			Future<?> back = mExecutor.submit(() -> {
				to.getInputStream().transferTo(from.getOutputStream());
				from.shutdownOutput();
				return null;
			});
			in.transferTo(to.getOutputStream());
			to.shutdownOutput();
			back.get();
		} catch (Exception e) {
			// the connection ended
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			// Through a proxy the request line holds an absolute URI: only its path is used.
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if (!(exchange instanceof HttpsExchange) && HTTPS_ONLY.contains(path.substring(path.lastIndexOf('/') + 1))) {
				send(exchange, 403, RecipeStore.serviceData(RecipeStore.failure("A password is taken over HTTPS alone")));
				return;
			}
			if (path.startsWith(IMAGES)) {
				serveImage(exchange, path.substring(IMAGES.length()));
				return;
			}
			JsonObject reply = null;
			if (path.startsWith(SERVICES)) {
				String service = path.substring(SERVICES.length());
				JsonObject request = parseJson(new String(body, StandardCharsets.UTF_8));
				synchronized (mStore) {
					reply = mStore.call(service, request);
				}
			} else if (path.startsWith(UPLOADS)) {
				String service = path.substring(UPLOADS.length());
				Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
				JsonObject request = readUpload(exchange.getRequestHeaders().getFirst("Content-Type"), body, files);
				synchronized (mStore) {
					reply = mStore.upload(service, request, files);
				}
			}
			if (reply == null)
				send(exchange, 404, RecipeStore.serviceData(RecipeStore.failure("Unknown call " + path)));
			else
				send(exchange, 200, reply);
		} catch (RuntimeException e) {
			send(exchange, 400, RecipeStore.serviceData(RecipeStore.failure("Bad request: " + e)));
		} finally {
			exchange.close();
		}
	}

	private void serveImage(HttpExchange exchange, String name) throws IOException {
		if (name.startsWith("thumbnails/"))
			name = name.substring("thumbnails/".length());
		byte[] data;
		synchronized (mStore) {
			data = mStore.image(name);
		}
		if (data == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		String lower = name.toLowerCase();
		String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
				: lower.endsWith(".webp") ? "image/webp" : "image/jpeg";
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	/**
	 * Reads a multipart/form-data body: the "json" part is the request, the parts with a filename
	 * go into files (base name -> bytes). A body that is not multipart is read as the JSON itself.
	 */
	private static JsonObject readUpload(String contentType, byte[] body, Map<String, byte[]> files) {
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0 || !contentType.toLowerCase().startsWith("multipart/"))
			return parseJson(new String(body, StandardCharsets.UTF_8));
		String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		String json = "";
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int next = indexOf(body, delimiter, start);
			int headerEnd = indexOf(body, blankLine, start);
			if (next < 0 || headerEnd < 0 || headerEnd > next)
				break;
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + blankLine.length, next - 2);
			Matcher name = PART_NAME.matcher(headers), file = PART_FILE.matcher(headers);
			if (file.find()) {
				String fileName = file.group(1);
				files.put(fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1), content);
			} else if (name.find() && name.group(1).equals("json")) {
				json = new String(content, StandardCharsets.UTF_8);
			}
			pos = next;
		}
		return parseJson(json);
	}

	/** The request JSON; an empty body is an empty request. */
	private static JsonObject parseJson(String text) {
		if (text.trim().isEmpty())
			return new JsonObject();
		JsonElement element = JsonParser.parseString(text);
		if (!element.isJsonObject())
			throw new IllegalArgumentException("the body is not a JSON object");
		return element.getAsJsonObject();
	}

	private static void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
