/*
 * Part of the replacement for the app's recipe server (see RecipeServer), used by the tests and by
 * the start script; it is not part of the app. It holds the data, kept in memory as tables of rows,
 * and does the work of every call. A row is a map of the API's own field names to string values,
 * so replies are mostly rows copied as they are. The tables and their seed come from seed.json.
 * Not thread-safe: RecipeServer synchronizes every call on the store.
 */
package com.e.trendz.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RecipeStore {

	/** Where uploaded and seeded pictures are served; full URLs (profile_pic_fb) use this host. */
	static final String IMAGE_URL = "http://recipe-host.example/recipeAdmin/assets/images/";
	private static final String DEFAULT_USER_PIC = IMAGE_URL + "default_user.png";

	private final Map<String, List<Map<String, String>>> mTables;
	private final Map<String, byte[]> mImages = new HashMap<String, byte[]>();
	private int mImageCount;

	RecipeStore(Reader seed) {
		mTables = new Gson().fromJson(seed,
				new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>() { }.getType());
	}

	/** Runs one JSON service (the last path segment) and returns its reply. */
	JsonObject call(String service, JsonObject req) {
		switch (service) {
		case "user_authentication": return authenticate(req);
		case "signup": return socialSignUp(req);
		case "reset_password": return resetPassword(req);
		case "get_recipe_detail": return recipeDetail(req);
		case "get_tips": return list("tips", rows("tips"));
		case "get_recipes_by_user_id": return recipesByUser(req);
		case "get_likes": return likes(req);
		case "search_recipe": return search(req);
		case "menu_planner": return menuPlanner(req);
		case "insert_like": return insertLike(req);
		case "get_user_profile": return userProfile(req);
		case "insert_follower": return follow(req);
		case "unfollow": return unfollow(req);
		case "followers_list": return followers(req, "following_id", "follower_id", "followers");
		case "following_list": return followers(req, "follower_id", "following_id", "following");
		case "recipe_user_reviews": return userReviews(req);
		case "categories": return sync(req, "categories");
		case "ingredients": return sync(req, "ingredients");
		case "units": return sync(req, "units");
		case "glossaries": return sync(req, "glossaries");
		case "home_categories": return homeCategories();
		case "recipes_by_category": return recipesByCategory(req);
		case "add_review": return addReview(req);
		default: return null;
		}
	}

	/** Runs one multipart upload (sign_up.php, update_user.php, add_recipe.php). */
	JsonObject upload(String service, JsonObject req, Map<String, byte[]> files) {
		switch (service) {
		case "sign_up.php": return signUp(req, files);
		case "update_user.php": return updateUser(req, files);
		case "add_recipe.php": return addRecipe(req, files);
		default: return null;
		}
	}

	/** An uploaded picture by its stored file name, or null. */
	byte[] image(String name) {
		return mImages.get(name);
	}

	// ---- users ----

	private JsonObject authenticate(JsonObject req) {
		Map<String, String> user = userByEmail(str(req, "email"));
		if (user == null || user.get("password").isEmpty() || !user.get("password").equals(str(req, "password")))
			return serviceData(failure("Invalid e-mail or password"));
		return serviceData(userReply("success", user));
	}

	/** Facebook / Google+ sign-in: the account of that social id or e-mail, or a new one. */
	private JsonObject socialSignUp(JsonObject req) {
		String socialId = str(req, "FbID");
		Map<String, String> user = socialId.isEmpty() ? null : find("users", "fb_id", socialId);
		if (user == null)
			user = userByEmail(str(req, "Email"));
		if (user != null) {
			if (user.get("fb_id").isEmpty())
				user.put("fb_id", socialId);
			return serviceData(userReply("exist", user));
		}
		String pic = str(req, "ProfilePicFB");
		user = insert("users", "user_id", "email", str(req, "Email"), "password", "",
				"firstname", str(req, "Firstname"), "lastname", str(req, "Lastname"), "gender", str(req, "Gender"),
				"fb_id", socialId, "profile_pic_fb", pic.isEmpty() ? DEFAULT_USER_PIC : pic, "status", "y",
				"user_last_updated", now());
		return serviceData(userReply("success", user));
	}

	private JsonObject signUp(JsonObject req, Map<String, byte[]> files) {
		String email = str(req, "Email");
		if (email.isEmpty() || str(req, "Password").isEmpty())
			return serviceData(failure("E-mail and password are required"));
		if (userByEmail(email) != null)
			return serviceData(failure("This e-mail is already registered"));
		String pic = files.isEmpty() ? DEFAULT_USER_PIC : IMAGE_URL + storeFirst(files);
		Map<String, String> user = insert("users", "user_id", "email", email, "password", str(req, "Password"),
				"firstname", str(req, "Firstname"), "lastname", str(req, "Lastname"), "gender", str(req, "Gender"),
				"fb_id", "", "profile_pic_fb", pic, "status", "y", "user_last_updated", now());
		return serviceData(userReply("success", user));
	}

	/** Profile edit: a new file replaces the picture, else a sent profile_pic_fb URL is kept. */
	private JsonObject updateUser(JsonObject req, Map<String, byte[]> files) {
		Map<String, String> user = find("users", "user_id", str(req, "user_id"));
		if (user == null)
			return serviceData(failure("User not found"));
		String email = str(req, "Email");
		Map<String, String> owner = userByEmail(email);
		if (owner != null && owner != user)
			return serviceData(failure("This e-mail is already registered"));
		if (!email.isEmpty())
			user.put("email", email);
		user.put("firstname", str(req, "Firstname"));
		user.put("lastname", str(req, "Lastname"));
		user.put("gender", str(req, "Gender"));
		if (!str(req, "Password").isEmpty())
			user.put("password", str(req, "Password"));
		if (!files.isEmpty())
			user.put("profile_pic_fb", IMAGE_URL + storeFirst(files));
		else if (!str(req, "profile_pic_fb").isEmpty())
			user.put("profile_pic_fb", str(req, "profile_pic_fb"));
		user.put("user_last_updated", now());
		return serviceData(userReply("success", user));
	}

	/** No mail can be sent from here, so the password is left as it is. */
	private JsonObject resetPassword(JsonObject req) {
		if (userByEmail(str(req, "email_address")) == null)
			return serviceData(failure("No account uses this e-mail address"));
		return serviceData(status("success"));
	}

	private JsonObject userProfile(JsonObject req) {
		Map<String, String> user = find("users", "user_id", str(req, "user_id"));
		if (user == null)
			return failure("User not found");
		String id = user.get("user_id");
		JsonObject profile = json(user, "firstname", "lastname", "email", "fb_id", "profile_pic_fb", "gender",
				"user_last_updated", "status");
		profile.addProperty("user_id", id);
		profile.addProperty("total_likes", String.valueOf(where("likes", "user_id", id).size()));
		profile.addProperty("total_recipes", String.valueOf(where("recipes", "user_id", id).size()));
		profile.addProperty("total_reviews", String.valueOf(where("reviews", "user_id", id).size()));
		profile.addProperty("total_followings", String.valueOf(where("follows", "follower_id", id).size()));
		profile.addProperty("total_followers", String.valueOf(where("follows", "following_id", id).size()));
		JsonObject following = new JsonObject();
		following.addProperty("status", followOf(str(req, "profile_id"), id) == null ? 0 : 1);
		JsonObject reply = status("success");
		reply.add("profile", profile);
		reply.add("following", following);
		return reply;
	}

	// ---- follows ----

	private JsonObject follow(JsonObject req) {
		String follower = str(req, "follower_id"), following = str(req, "following_id");
		if (find("users", "user_id", follower) == null || find("users", "user_id", following) == null)
			return failure("User not found");
		if (follower.equals(following))
			return failure("You cannot follow yourself");
		if (followOf(follower, following) != null)
			return failure("You already follow this user");
		String date = str(req, "follow_date");
		insert("follows", "follow_id", "follower_id", follower, "following_id", following,
				"follow_date", date.isEmpty() ? new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date()) : date);
		return status("success");
	}

	private JsonObject unfollow(JsonObject req) {
		Map<String, String> row = followOf(str(req, "follower_id"), str(req, "following_id"));
		if (row == null)
			return failure("You do not follow this user");
		rows("follows").remove(row);
		return status("success");
	}

	/**
	 * followers_list (key following_id, lists who follows that user) and following_list (key
	 * follower_id, lists whom that user follows); user_name/profile_pic_fb are the other user's.
	 */
	private JsonObject followers(JsonObject req, String key, String otherKey, String listName) {
		String id = str(req, key);
		if (find("users", "user_id", id) == null)
			return failure("User not found");
		JsonArray list = new JsonArray();
		for (Map<String, String> row : where("follows", key, id)) {
			JsonObject item = json(row);
			Map<String, String> other = find("users", "user_id", row.get(otherKey));
			item.addProperty("user_name", other == null ? "" : userName(other));
			item.addProperty("profile_pic_fb", other == null ? DEFAULT_USER_PIC : other.get("profile_pic_fb"));
			list.add(item);
		}
		JsonObject reply = status("success");
		reply.add(listName, list);
		return reply;
	}

	// ---- recipes ----

	private JsonObject recipeDetail(JsonObject req) {
		Map<String, String> recipe = find("recipes", "recipe_id", str(req, "recipe_id"));
		if (recipe == null)
			return serviceData(failure("Recipe not found"));
		String id = recipe.get("recipe_id"), me = str(req, "UserID");
		String liked = likeOf(me, id) == null ? "0" : "1";
		JsonObject detail = json(recipe);
		detail.addProperty("me_like", liked);
		detail.addProperty("favorites", liked);
		detail.addProperty("user", !me.isEmpty() && me.equals(recipe.get("user_id")));
		detail.addProperty("user_likes", String.valueOf(where("likes", "recipe_id", id).size()));
		detail.add("ingredients", array(where("recipe_ingredients", "recipe_id", id)));
		detail.add("steps", array(where("steps", "recipe_id", id)));
		JsonArray reviews = new JsonArray();
		for (Map<String, String> review : where("reviews", "recipe_id", id))
			reviews.add(review(review));
		detail.add("reviews", reviews);
		detail.add("images", array(where("images", "recipe_id", id)));
		detail.add("videos", array(where("videos", "recipe_id", id)));
		JsonArray data = new JsonArray();
		data.add(detail);
		JsonObject reply = new JsonObject();
		reply.add("recipe_data", data);
		return reply;
	}

	/** Top-level "recipes" (the client reads it outside service_data). */
	private JsonObject recipesByUser(JsonObject req) {
		JsonObject reply = serviceData(status("success"));
		reply.add("recipes", summaries(where("recipes", "user_id", str(req, "UserID"))));
		return reply;
	}

	private JsonObject likes(JsonObject req) {
		JsonArray likes = new JsonArray();
		for (Map<String, String> like : where("likes", "user_id", str(req, "UserID"))) {
			Map<String, String> recipe = find("recipes", "recipe_id", like.get("recipe_id"));
			if (recipe != null) {
				JsonObject item = summary(recipe);
				item.addProperty("like_id", like.get("like_id"));
				likes.add(item);
			}
		}
		JsonObject data = status("success");
		data.add("likes", likes);
		return serviceData(data);
	}

	/** Case-insensitive title substring; an empty search finds every recipe. */
	private JsonObject search(JsonObject req) {
		String text = str(req, "search").trim().toLowerCase(Locale.ROOT);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> recipe : rows("recipes"))
			if (recipe.get("recipe_title").toLowerCase(Locale.ROOT).contains(text))
				found.add(recipe);
		return recipeList(found);
	}

	/** Recipe roulette: recipes that use ALL the given ingredient ids (Ingredient1..3). */
	private JsonObject menuPlanner(JsonObject req) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> recipe : rows("recipes")) {
			boolean usesAll = true;
			for (String key : new String[] { "Ingredient1", "Ingredient2", "Ingredient3" }) {
				String ingredient = str(req, key);
				if (!ingredient.isEmpty() && !usesIngredient(recipe.get("recipe_id"), ingredient))
					usesAll = false;
			}
			if (usesAll)
				found.add(recipe);
		}
		return recipeList(found);
	}

	private JsonObject insertLike(JsonObject req) {
		String user = str(req, "UserID"), recipe = str(req, "recipe_id");
		if (find("users", "user_id", user) == null || find("recipes", "recipe_id", recipe) == null)
			return serviceData(failure("User or recipe not found"));
		Map<String, String> like = likeOf(user, recipe);
		if ("unlike".equalsIgnoreCase(str(req, "likeunlike"))) {
			if (like != null)
				rows("likes").remove(like);
		} else if (like == null) {
			insert("likes", "like_id", "user_id", user, "recipe_id", recipe);
		}
		JsonObject data = status("success");
		data.addProperty("user_likes", String.valueOf(where("likes", "recipe_id", recipe).size()));
		return serviceData(data);
	}

	/** The recipes of a category and of all its sub-categories (at any depth). */
	private JsonObject recipesByCategory(JsonObject req) {
		List<String> ids = new ArrayList<String>();
		ids.add(str(req, "category_id"));
		for (int i = 0; i < ids.size(); i++)
			for (Map<String, String> child : where("categories", "parent_id", ids.get(i)))
				ids.add(child.get("category_id"));
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> recipe : rows("recipes"))
			if (ids.contains(recipe.get("category_id")))
				found.add(recipe);
		return recipeList(found);
	}

	/**
	 * A new recipe from the Gson draft of RecipeBean. Pictures are matched to the uploaded files
	 * by base name; a picture with no matching file is left out.
	 */
	private JsonObject addRecipe(JsonObject req, Map<String, byte[]> files) {
		String user = str(req, "UserID"), category = str(req, "mCategoryId");
		if (find("users", "user_id", user) == null)
			return serviceData(failure("Please sign in to add a recipe"));
		if (find("categories", "category_id", category) == null)
			return serviceData(failure("Please choose a category"));
		if (str(req, "mRecipeTitle").trim().isEmpty())
			return serviceData(failure("Please give the recipe a title"));
		String thumbnail = storeMatching(str(req, "mRecipeThumbnail"), files);
		Map<String, String> recipe = insert("recipes", "recipe_id", "category_id", category, "user_id", user,
				"recipe_title", str(req, "mRecipeTitle").trim(), "recipe_description", str(req, "mRecipeDescription"),
				"recipe_tips", str(req, "mRecipeTips"), "recipe_prep_time", str(req, "mRecipePreparationTime"),
				"recipe_cook_time", str(req, "mRecipeCookTime"), "recipe_serve_time", str(req, "mRecipeServeTime"),
				"recipe_tags", str(req, "mRecipeTags"), "recipe_thumbnail", thumbnail,
				"recipe_difficulty", str(req, "mRecipeDifficulty"), "recipe_calorie", str(req, "mRecipeCalories"),
				"last_updated", now(), "recipe_status", "y", "recipe_draft", "n");
		String id = recipe.get("recipe_id");
		if (!thumbnail.isEmpty())
			insert("images", "recipe_image_id", "recipe_id", id, "recipe_image", thumbnail);
		for (JsonObject item : objects(req, "mRecipeIngredients"))
			insertNoId("recipe_ingredients", "recipe_id", id, "ingredient_id", str(item, "mIngredientId"),
					"ingr_description", str(item, "mIngredientDescription"),
					"ingr_quantity", str(item, "mIngredientQuantity"), "fraction", str(item, "mIngredientFraction"),
					"unit_id", str(item, "mIngredientUnitId"));
		for (JsonObject item : objects(req, "mRecipeSteps"))
			insert("steps", "recipe_step_id", "recipe_id", id, "recipe_step", str(item, "mRecipeStepText"),
					"recipe_step_images", storeMatching(str(item, "mRecipeStepImages"), files));
		for (JsonObject item : objects(req, "mRecipeVideos"))
			insert("videos", "video_id", "recipe_id", id, "video_link", str(item, "mVideoLink"),
					"video_thumb", str(item, "mVideoThumbnail"), "video_title", str(item, "mVideoTitle"));
		JsonObject data = status("success");
		data.addProperty("recipe_id", id);
		return serviceData(data);
	}

	// ---- reviews ----

	private JsonObject addReview(JsonObject req) {
		String user = str(req, "UserID"), recipe = str(req, "recipe_id"), text = str(req, "review").trim();
		if (find("users", "user_id", user) == null)
			return serviceData(failure("Please sign in to write a review"));
		if (find("recipes", "recipe_id", recipe) == null)
			return serviceData(failure("Recipe not found"));
		if (text.isEmpty())
			return serviceData(failure("Please write a review"));
		insert("reviews", "review_id", "recipe_id", recipe, "user_id", user, "recipe_review", text, "review_date", now());
		return serviceData(status("success"));
	}

	private JsonObject userReviews(JsonObject req) {
		String id = str(req, "user_id");
		if (find("users", "user_id", id) == null)
			return failure("User not found");
		JsonArray reviews = new JsonArray();
		for (Map<String, String> row : where("reviews", "user_id", id)) {
			JsonObject item = review(row);
			Map<String, String> recipe = find("recipes", "recipe_id", row.get("recipe_id"));
			item.addProperty("recipe_title", recipe == null ? "" : recipe.get("recipe_title"));
			item.addProperty("recipe_thumbnail", recipe == null ? "" : recipe.get("recipe_thumbnail"));
			reviews.add(item);
		}
		JsonObject reply = status("success");
		reply.add("reviews", reviews);
		return reply;
	}

	/** A review row plus its writer's name and picture. */
	private JsonObject review(Map<String, String> row) {
		JsonObject item = json(row);
		Map<String, String> writer = find("users", "user_id", row.get("user_id"));
		item.addProperty("user_name", writer == null ? "" : userName(writer));
		item.addProperty("profile_pic_fb", writer == null ? DEFAULT_USER_PIC : writer.get("profile_pic_fb"));
		return item;
	}

	// ---- categories and the synced lists ----

	private JsonObject homeCategories() {
		JsonObject reply = serviceData(status("success"));
		reply.add("categories", array(rows("categories")));
		return reply;
	}

	/**
	 * categories / ingredients / units / glossaries: the rows changed after the sent TimeStamp
	 * (epoch seconds; "0", "" or anything else not a number means everything), and the new
	 * timestamp in service_data.
	 */
	private JsonObject sync(JsonObject req, String table) {
		long since = number(str(req, "TimeStamp"));
		List<Map<String, String>> changed = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table))
			if (number(row.get("last_updated")) > since)
				changed.add(row);
		JsonObject data = status("success");
		data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		JsonObject reply = serviceData(data);
		reply.add(table, array(changed));
		return reply;
	}

	// ---- helpers ----

	private List<Map<String, String>> rows(String table) {
		List<Map<String, String>> rows = mTables.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			mTables.put(table, rows);
		}
		return rows;
	}

	private List<Map<String, String>> where(String table, String key, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table))
			if (value != null && value.equals(row.get(key)))
				found.add(row);
		return found;
	}

	private Map<String, String> find(String table, String key, String value) {
		List<Map<String, String>> found = where(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds a row whose idKey is one more than the table's largest id. */
	private Map<String, String> insert(String table, String idKey, String... keysAndValues) {
		long max = 0;
		for (Map<String, String> row : rows(table))
			max = Math.max(max, number(row.get(idKey)));
		Map<String, String> row = insertNoId(table, keysAndValues);
		row.put(idKey, String.valueOf(max + 1));
		return row;
	}

	private Map<String, String> insertNoId(String table, String... keysAndValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		rows(table).add(row);
		return row;
	}

	private Map<String, String> userByEmail(String email) {
		for (Map<String, String> user : rows("users"))
			if (!email.isEmpty() && user.get("email").equalsIgnoreCase(email.trim()))
				return user;
		return null;
	}

	private Map<String, String> likeOf(String user, String recipe) {
		for (Map<String, String> like : where("likes", "user_id", user))
			if (like.get("recipe_id").equals(recipe))
				return like;
		return null;
	}

	private Map<String, String> followOf(String follower, String following) {
		for (Map<String, String> row : where("follows", "follower_id", follower))
			if (row.get("following_id").equals(following))
				return row;
		return null;
	}

	private boolean usesIngredient(String recipeId, String ingredientId) {
		for (Map<String, String> row : where("recipe_ingredients", "recipe_id", recipeId))
			if (row.get("ingredient_id").equals(ingredientId))
				return true;
		return false;
	}

	private static String userName(Map<String, String> user) {
		return (user.get("firstname") + " " + user.get("lastname")).trim();
	}

	private JsonObject userReply(String status, Map<String, String> user) {
		JsonObject data = status(status);
		data.addProperty("user_id", user.get("user_id"));
		data.addProperty("username", userName(user));
		data.addProperty("profile_pic_fb", user.get("profile_pic_fb"));
		return data;
	}

	/** The short recipe form every list uses. */
	private JsonObject summary(Map<String, String> recipe) {
		JsonObject item = json(recipe, "recipe_id", "recipe_title", "recipe_thumbnail", "recipe_status", "category_id");
		Map<String, String> category = find("categories", "category_id", recipe.get("category_id"));
		item.addProperty("category_name", category == null ? "" : category.get("category_name"));
		return item;
	}

	private JsonArray summaries(List<Map<String, String>> recipes) {
		JsonArray list = new JsonArray();
		for (Map<String, String> recipe : recipes)
			list.add(summary(recipe));
		return list;
	}

	/** {"service_data":{"status":"success","recipes":[summaries]}} */
	private JsonObject recipeList(List<Map<String, String>> recipes) {
		JsonObject data = status("success");
		data.add("recipes", summaries(recipes));
		return serviceData(data);
	}

	/** Stores the uploaded file whose name is the base name of path, and returns its new name. */
	private String storeMatching(String path, Map<String, byte[]> files) {
		String base = path.substring(path.lastIndexOf('/') + 1);
		return base.isEmpty() || !files.containsKey(base) ? "" : storeImage(base, files.get(base));
	}

	private String storeFirst(Map<String, byte[]> files) {
		Map.Entry<String, byte[]> first = files.entrySet().iterator().next();
		return storeImage(first.getKey(), first.getValue());
	}

	/** Keeps a picture under a new unique name (a counter plus the cleaned original name). */
	private String storeImage(String fileName, byte[] data) {
		String name = (++mImageCount) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		mImages.put(name, data);
		return name;
	}

	private static JsonObject json(Map<String, String> row, String... keys) {
		JsonObject object = new JsonObject();
		if (keys.length == 0)
			for (Map.Entry<String, String> entry : row.entrySet())
				object.addProperty(entry.getKey(), entry.getValue());
		for (String key : keys)
			object.addProperty(key, row.get(key) == null ? "" : row.get(key));
		return object;
	}

	private static JsonArray array(List<Map<String, String>> rows) {
		JsonArray array = new JsonArray();
		for (Map<String, String> row : rows)
			array.add(json(row));
		return array;
	}

	/** The objects of an array member of req; none when it is missing. */
	private static List<JsonObject> objects(JsonObject req, String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (req.has(key) && req.get(key).isJsonArray())
			for (JsonElement element : req.getAsJsonArray(key))
				if (element.isJsonObject())
					list.add(element.getAsJsonObject());
		return list;
	}

	/** A member of req as text; "" when missing or null. */
	static String str(JsonObject req, String key) {
		JsonElement value = req.get(key);
		return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	private static long number(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static JsonObject status(String status) {
		JsonObject object = new JsonObject();
		object.addProperty("status", status);
		return object;
	}

	static JsonObject failure(String message) {
		JsonObject object = status("failure");
		object.addProperty("error_msg", message);
		return object;
	}

	static JsonObject serviceData(JsonObject data) {
		JsonObject reply = new JsonObject();
		reply.add("service_data", data);
		return reply;
	}

	private static JsonObject list(String key, List<Map<String, String>> rows) {
		JsonObject reply = new JsonObject();
		reply.add(key, array(rows));
		return reply;
	}
}
