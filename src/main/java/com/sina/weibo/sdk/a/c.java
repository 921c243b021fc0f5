/*
 * Wraps a subclass computation for execution and result delivery: callable N sets its thread
 * priority to P and calls n, and FutureTask O wraps N. The main-looper handler y passes a
 * message's first data item to onPostExecute and then sets state M to b.X.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {

	Handler y = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(Message message) {
			// Case 1 expects obj to be an a holding the task in T and at least one result in U;
			// obj is cleared after delivery.
			a result = (a) message.obj;
			switch (message.what) {
			case 1:
				result.T.onPostExecute(result.U[0]);
				result.T.M = b.X;
				message.obj = null;
			}
		}
	};
	int P = 5;
	Params[] Q;
	final d<Params, Result> N = new d<Params, Result>() {
		@Override
		public final Result call() {
			Process.setThreadPriority(c.this.P);
			return c.this.n();
		}
	};
	/**
	 * Declared volatile so that the state written by the main-thread handler is visible to other
	 * threads.
	 */
	volatile int M = b.V;
	final FutureTask<Result> O = new FutureTask<Result>(N);

	abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {

		int priority;

		public c_2(d worker) {
			super(worker);
			priority = worker.priority;
		}
	}

	public static final class b {
		public static final int V = 1;
		public static final int W = 2;
		public static final int X = 3;
		private static final int[] Y = {V, W, X};

		public static int[] o() {
			return Y.clone();
		}

		protected b() {

		}
	}

	static abstract class d<Params, Result> implements Callable<Result> {

		Params[] Z;
		int priority = Process.THREAD_PRIORITY_BACKGROUND;
	}

	static final class a<Data> {

		final c T;
		final Data[] U;

		a(c task, Data... data) {
			T = task;
			U = data;
		}
	}

	protected abstract Result n();

	protected void onPostExecute(Result result) {

	}
}
