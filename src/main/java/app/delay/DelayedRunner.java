package app.delay;

import android.os.Handler;

public class DelayedRunner
{
	private long   delay;
	private Handler handler;
	private Runnable task;
	private Runnable runner;

	/**
	 * setTask must come before postDelayed so that runner exists when posted. The no-argument
	 * Handler binds to the calling thread's Looper, so construct this on a thread that has one.
	 */
	public DelayedRunner(long delay, Runnable runnable)
	{
		this.delay = delay;
		setTask(runnable);
		handler = new Handler();
		handler.postDelayed(runner, this.delay);
	}

	public void cancel()
	{
		if (handler != null)
		{
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void setTask(Runnable runnable)
	{
		// a null task leaves the current one in place
		if (runnable == null)
		{
			return;
		}

		this.task = runnable;
		// The runner reads the task field when it fires, so a later setTask changes what an
		// already scheduled runner executes.
		this.runner = new Runnable()
		{
			@Override
			public void run()
			{
				if (task == null)
				{
					return;
				}

				// drop any pending callbacks so the task does not fire twice
				handler.removeCallbacksAndMessages(null);
				task.run();
			}
		};
	}

	public void setDelay(long delay)
	{
		this.delay = delay;
		if (handler != null)
		{
			// reschedule the runner with the new delay
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(runner, this.delay);
		}
	}
}
