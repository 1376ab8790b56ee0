package com.e.trendz.desi.appitites;

import android.app.Application;
import android.content.Context;

import com.e.trendz.utils.DesiConstants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application class: owns the image loader every screen uses and shows the full-screen ad.
 */
public class DesiAppititesApplication extends Application {

	/** The Picasso instance every image load goes through. */
	public static Picasso mCacheManager;

	/** Picasso's memory cache, kept so clearCache can empty it. */
	private static LruCache mMemoryCache;

	/** Runs Picasso's downloads and decodes; pauseCache holds it while a list flings. */
	private static PausableExecutor mLoadExecutor;

	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mMemoryCache = new LruCache(this);
		mLoadExecutor = new PausableExecutor();
		mCacheManager = new Picasso.Builder(this)
				.memoryCache(mMemoryCache)
				.executor(mLoadExecutor)
				.build();
	}

	/**
	 * Empties the memory cache of loaded images.
	 */
	public static void clearCache() {
		mMemoryCache.clear();
	}

	/**
	 * Holds image loading while a list flings: loads not started yet wait until resumeCache.
	 * (Picasso's pauseTag can't be used: the loads carry no tag.) Images already in memory are
	 * still shown.
	 */
	public static void pauseCache() {
		mLoadExecutor.pause();
	}

	/**
	 * Lets image loading go on after pauseCache.
	 */
	public static void resumeCache() {
		mLoadExecutor.resume();
	}

	/**
	 * Shows a full-screen ad, unless the user has bought ad removal.
	 */
	public static void showAdd() {
		if (DesiConstants.IS_ADDS_PURCHASED) {
			return;
		}
		InterstitialAd interstitialAd = new InterstitialAd(mContext);
		interstitialAd.loadAd(new AdRequest.Builder().build());
		interstitialAd.show();
	}

	/**
	 * Three loading threads, like Picasso's own (idle ones end after a minute); each load waits
	 * before it starts while paused.
	 */
	private static class PausableExecutor extends ThreadPoolExecutor {

		private final Object mLock = new Object();

		private boolean mPaused;

		PausableExecutor() {
			super(3, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			allowCoreThreadTimeOut(true);
		}

		@Override
		protected void beforeExecute(Thread thread, Runnable runnable) {
			super.beforeExecute(thread, runnable);
			synchronized (mLock) {
				while (mPaused) {
					try {
						mLock.wait();
					} catch (InterruptedException e) {
						thread.interrupt();
						return;
					}
				}
			}
		}

		void pause() {
			synchronized (mLock) {
				mPaused = true;
			}
		}

		void resume() {
			synchronized (mLock) {
				mPaused = false;
				mLock.notifyAll();
			}
		}
	}
}
