package com.e.trendz.desi.appitites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Profiles: my profile and another user's (ActivityMyUserProfile and its tasks through
 * the server replacement), its five count rows and their lists (AdapterMyUserProfileList), follow
 * and unfollow, and editing my profile through ActivitySignUp in edit mode (update_user.php).
 * Seed: Bilal (2) wrote recipes 3 and 5, likes recipe 1, reviewed recipe 1 and follows Ayesha (1),
 * who wrote recipes 1, 2, 4 and 6; nobody follows Bilal.
 */
public class ProfileJobsTest extends AppTestBase {

	/** My profile, opened from the menu's name: my name, my counts, and what each count row lists. */
	@Test
	public void myProfileShowsMyCountsAndEachRowListsItsItems() {
		signedInAs("2", "Bilal Ahmed");
		ActivityMyUserProfile.isCurrentUser = false;
		Activity dash = launch(DashBoardActivity.class);
		click(dash, R.id.user_name_textview);
		ActivityMyUserProfile profile = (ActivityMyUserProfile) follow(dash);
		awaitServer();

		assertEquals("Bilal Ahmed", text(profile, R.id.user_profile_name_textView));
		assertEquals(Arrays.asList("2", "0", "1", "1", "1"), counts(profile));
		assertEquals("Edit Profile", text(profile, R.id.follow_edit_button));

		assertEquals(Arrays.asList("You added recipe...!", "Vegetable Pulao", "You added recipe...!", "Butter Chicken"),
				rowsAfterClicking(profile, R.id.recipe_count_layout));
		assertEquals(Arrays.asList(), rowsAfterClicking(profile, R.id.follower_count_layout));
		assertEquals(Arrays.asList("Ayesha Khan", "You are following ...!"),
				rowsAfterClicking(profile, R.id.following_count_layout));
		assertEquals(Arrays.asList("You liked recipe...!", "Masala Omelette"),
				rowsAfterClicking(profile, R.id.favourate_count_layout));
		assertEquals(Arrays.asList("Quick and tasty, my kids loved it.", "Your review...!"),
				rowsAfterClicking(profile, R.id.review_count_layout));
	}

	/**
	 * Another user's profile, opened from a reviewer's picture in a recipe's reviews: that user's
	 * recipes (not the signed-in user's own), Follow, then
	 * Unfollow; each changes both users' lists and counts.
	 */
	@Test
	public void followAndUnfollowAnotherUserChangeBothUsersListsAndCounts() {
		signedInAs("3", "Sara Malik");
		ActivityMyUserProfile.isCurrentUser = true;
		ActivityRecipeDetail.mRecipeId = "1";
		Activity detail = launch(ActivityRecipeDetail.class);
		waitUntil("the recipe's reviews", () -> detail.findViewById(R.id.circularImageView1) != null);
		click(detail, R.id.circularImageView1);
		ActivityMyUserProfile bilal = (ActivityMyUserProfile) follow(detail);
		awaitServer();
		assertEquals("Bilal Ahmed", text(bilal, R.id.user_profile_name_textView));
		assertEquals(Arrays.asList("2", "0", "1", "1", "1"), counts(bilal));
		assertEquals("Follow", text(bilal, R.id.follow_edit_button));
		assertEquals(Arrays.asList("You added recipe...!", "Vegetable Pulao", "You added recipe...!", "Butter Chicken"),
				rowsAfterClicking(bilal, R.id.recipe_count_layout));

		click(bilal, R.id.follow_edit_button);
		awaitServer();
		assertEquals("You successfully follow..!", ShadowToast.getTextOfLatestToast());
		assertEquals("Unfollow", text(bilal, R.id.follow_edit_button));
		assertEquals(Arrays.asList("Sara Malik", "This User is following you...!"),
				rowsAfterClicking(bilal, R.id.follower_count_layout));
		ActivityMyUserProfile sara = myProfileFromTheMenuOf(bilal);
		assertEquals("1", counts(sara).get(2));
		assertEquals(Arrays.asList("Bilal Ahmed", "You are following ...!"),
				rowsAfterClicking(sara, R.id.following_count_layout));
		ListView list = (ListView) sara.findViewById(R.id.my_user_listview);
		list.getAdapter().getView(0, null, list).performClick();
		bilal = (ActivityMyUserProfile) follow(sara);
		awaitServer();
		assertEquals(Arrays.asList("2", "1", "1", "1", "1"), counts(bilal));
		// my profile, under Bilal's, still edits me
		click(sara, R.id.follow_edit_button);
		assertEquals(ActivitySignUp.class.getName(), shadowOf(sara).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Unfollow", text(bilal, R.id.follow_edit_button));

		click(bilal, R.id.follow_edit_button);
		awaitServer();
		assertEquals("You successfully unfollow..!", ShadowToast.getTextOfLatestToast());
		assertEquals("Follow", text(bilal, R.id.follow_edit_button));
		assertEquals(Arrays.asList(), rowsAfterClicking(bilal, R.id.follower_count_layout));
		sara = myProfileFromTheMenuOf(bilal);
		assertEquals("0", counts(sara).get(2));
		assertEquals(Arrays.asList(), rowsAfterClicking(sara, R.id.following_count_layout));
	}

	/** A follow the server refuses (sent from a screen left stale) shows its message and keeps Follow. */
	@Test
	public void aRefusedFollowShowsTheServersMessageAndKeepsFollow() {
		signedInAs("3", "Sara Malik");
		ActivityMyUserProfile.isCurrentUser = false;
		Intent bilals = new Intent(app, ActivityMyUserProfile.class).putExtra(ActivityMyUserProfile.PROFILE_ID, "2");
		ActivityMyUserProfile stale = launch(ActivityMyUserProfile.class, bilals);
		awaitServer();
		ActivityMyUserProfile fresh = launch(ActivityMyUserProfile.class, bilals);
		awaitServer();
		click(fresh, R.id.follow_edit_button);
		awaitServer();

		click(stale, R.id.follow_edit_button);
		awaitServer();
		assertEquals("You already follow this user", awaitDialogMessage());
		assertEquals("Follow", text(stale, R.id.follow_edit_button));
	}

	/** With no answer from the server the profile stays unloaded: its rows and Follow do nothing. */
	@Test
	public void rowsAndFollowTappedBeforeTheProfileHasLoadedDoNothing() {
		signedInAs("3", "Sara Malik");
		ActivityMyUserProfile.isCurrentUser = false;
		server.stop();
		ActivityMyUserProfile bilal = launch(ActivityMyUserProfile.class,
				new Intent(app, ActivityMyUserProfile.class).putExtra(ActivityMyUserProfile.PROFILE_ID, "2"));
		for (int id : new int[] { R.id.recipe_count_layout, R.id.follower_count_layout, R.id.following_count_layout,
				R.id.favourate_count_layout, R.id.review_count_layout, R.id.follow_edit_button })
			click(bilal, id);
		assertEquals(app.getString(R.string.no_network), awaitDialogMessage());
		assertNull(((ListView) bilal.findViewById(R.id.my_user_listview)).getAdapter());
	}

	/**
	 * Edit Profile on my profile opens the sign-up screen filled from my stored details; the
	 * password must be typed again, and a new first name then reaches the server (update_user.php,
	 * keeping my picture), the menu and my profile.
	 */
	@Test
	public void editingMyProfileRenamesMeInTheMenuAndOnMyProfile() {
		String picture = "http://recipe-host.example/recipeAdmin/assets/images/user_bilal.jpg";
		signedInAs("2", "Bilal Ahmed");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("USER_PROFILE_EMAIL", "bilal@example.com")
				.putString("USER_PROFILE_IMAGE_URL", picture).commit();
		ActivityMyUserProfile.isCurrentUser = true;
		ActivitySignUp.isEditUserProfile = false;
		ActivityMyUserProfile mine = launch(ActivityMyUserProfile.class);
		awaitServer();
		click(mine, R.id.follow_edit_button);
		Activity edit = follow(mine);
		assertEquals("Bilal", text(edit, R.id.textView_first_name_val));
		assertEquals("Ahmed", text(edit, R.id.textView_last_name_val));
		assertEquals("bilal@example.com", text(edit, R.id.textView_email_name_val));

		type(edit, R.id.textView_first_name_val, "Bashir");
		click(edit, R.id.textView_submit);
		assertEquals("Please confirm your password.", awaitDialogMessage());
		type(edit, R.id.textView_password_val, "bilal123");
		type(edit, R.id.textView_confirmed_password_val, "bilal123");
		click(edit, R.id.textView_submit);
		Activity dash = follow(edit);
		assertTrue(edit.isFinishing());
		assertEquals("Bashir Ahmed", pref("USER_PROFILE_NAME"));
		assertEquals(picture, pref("USER_PROFILE_IMAGE_URL"));

		assertEquals("Bashir Ahmed", text(dash, R.id.user_name_textview));
		click(dash, R.id.user_name_textview);
		ActivityMyUserProfile renamed = (ActivityMyUserProfile) follow(dash);
		awaitServer();
		assertEquals("Bashir Ahmed", text(renamed, R.id.user_profile_name_textView));
	}

	/** The signed-in user's profile, opened from the name in a screen's menu, once loaded. */
	private static ActivityMyUserProfile myProfileFromTheMenuOf(Activity screen) {
		click(screen, R.id.user_name_textview);
		ActivityMyUserProfile profile = (ActivityMyUserProfile) follow(screen);
		awaitServer();
		return profile;
	}

	/** Waits for the task whose progress dialog is the latest dialog to finish. */
	private static void awaitServer() {
		waitUntil("the server's answer", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing()));
	}

	/** Recipes, followers, following, favourites, reviews, as the five count rows show them. */
	private static List<String> counts(Activity profile) {
		List<String> out = new ArrayList<>();
		for (int id : new int[] { R.id.recipe_value_textView, R.id.follower_value_textView,
				R.id.following_value_textView, R.id.favourate_value_textView, R.id.reviews_value_textView })
			out.add(text(profile, id));
		return out;
	}

	/** Clicks a count row, waits for its list and returns the texts of the list's rows in order. */
	private static List<String> rowsAfterClicking(Activity profile, int rowId) {
		profile.findViewById(rowId).performClick();
		awaitServer();
		return rowTexts((ListView) profile.findViewById(R.id.my_user_listview));
	}
}
