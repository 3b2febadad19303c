/*
 * Runs SchedulerConfig inside a full Spring context and checks how the Quartz triggers follow a
 * YAML task file. The test writes the file, then waits while the periodic poll picks it up.
 * RecordingJob captures the data each firing sees, and the state and cron helpers read trigger
 * state from the injected Scheduler. After each test the file is deleted and the scheduler
 * cleared, so no jobs carry over.
 */
package com.mirivio.wizbank.comm.config;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger.TriggerState;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Drives SchedulerConfig through its own 5 s poll with a SchedulerConfig-test.yml in the
 * classpath's scheduler directory.
 */
@SpringBootTest
class SchedulerConfigTest {

	/** Records the merged data map of every firing. */
	public static class RecordingJob implements Job {
		/**
		 * Static and thread-safe because Quartz makes a new job instance for each firing on its
		 * own worker threads. The copy-on-write list lets the test thread read while firings
		 * append.
		 */
		static final List<Map<String, Object>> FIRED = new CopyOnWriteArrayList<>();

		@Override
		public void execute(JobExecutionContext context) {
			// The merged map joins job and trigger data, so the task's prams (course: c1) show up
			// here whichever of the two they are stored in.
			FIRED.add(context.getMergedJobDataMap().getWrappedMap());
		}
	}

	/**
	 * Trigger of task t1, keyed by the name and group that write puts in the file.
	 */
	private static final TriggerKey KEY = TriggerKey.triggerKey("daily_report", "report_test");

	/** An enabled task of the same file that shows when a poll has paused or resumed the file. */
	private static final TriggerKey PROBE = TriggerKey.triggerKey("probe", "test");

	/**
	 * Root of the test classpath from the context class loader. Going through URI.create and new
	 * File(URI) decodes percent escapes, so a directory with a space still resolves.
	 */
	private final File dir = new File(new File(URI.create(Thread.currentThread().getContextClassLoader().getResource("").toString())), "scheduler");

	private final File file = new File(dir, "SchedulerConfig-test.yml");

	@Autowired
	private Scheduler scheduler;

	@Autowired
	private SchedulerConfig schedulerConfig;

	@AfterEach
	void removeFile() throws SchedulerException {
		// The file goes first so a later poll has nothing to re-add. clear then drops every job
		// and trigger left by this test.
		file.delete();
		scheduler.clear();
	}

	/**
	 * Writes three tasks. t1 is the task under test with the given cron and status. t2 names a
	 * class that does not exist. t3 is an always-enabled probe whose cron fires only at midnight
	 * on 1 January, so it never fires during a test. open sets openScheduler for the whole file.
	 */
	private void write(boolean open, String cron, boolean status) throws Exception {
		dir.mkdirs();
		String yml = "openScheduler: " + open + "\nschedulerInfo:\n"
				+ "  t1:\n    name: daily_report\n    group: report_test\n    cronExpression: \"" + cron + "\"\n    status: " + status
				+ "\n    runClass: " + RecordingJob.class.getName() + "\n    prams:\n      course: c1\n"
				+ "  t2:\n    name: missing\n    group: test\n    cronExpression: \"* * * * * ?\"\n    status: true"
				+ "\n    runClass: com.mirivio.wizbank.NoSuchJob\n"
				+ "  t3:\n    name: probe\n    group: test\n    cronExpression: \"0 0 0 1 1 ?\"\n    status: true"
				+ "\n    runClass: " + RecordingJob.class.getName() + "\n";
		// The content goes to a temp file first and is moved in with ATOMIC_MOVE, so a poll never
		// reads half-written YAML. REPLACE_EXISTING lets each step overwrite the last.
		File tmp = new File(dir, "test.tmp");
		Files.write(tmp.toPath(), yml.getBytes(StandardCharsets.UTF_8));
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	/**
	 * Checks the condition every 100 ms and fails the test once 15 s have passed, which leaves
	 * room for several polls.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "condition not met within 15 s");
			Thread.sleep(100);
		}
	}

	/**
	 * Wraps the checked SchedulerException so the check can run inside a BooleanSupplier. A
	 * trigger that does not exist reports NONE and so never matches.
	 */
	private boolean state(TriggerKey key, TriggerState expected) {
		try {
			return scheduler.getTriggerState(key) == expected;
		} catch (SchedulerException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives null while t1 has no trigger yet. The cast expects the trigger SchedulerConfig builds
	 * to be a CronTrigger.
	 */
	private String cron() {
		try {
			CronTrigger trigger = (CronTrigger) scheduler.getTrigger(KEY);
			return trigger == null ? null : trigger.getCronExpression();
		} catch (SchedulerException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void fileSchedulesReschedulesPausesAndResumesTasks() throws Exception {
		// First load: t1 fires every second and must deliver its prams. t2's unknown runClass must
		// leave no trigger while the other tasks of the same file still load.
		write(true, "* * * * * ?", true);
		await(() -> RecordingJob.FIRED.stream().anyMatch(data -> "c1".equals(data.get("course"))));
		assertNull(scheduler.getTrigger(TriggerKey.triggerKey("missing", "test")));

		// A changed cron alone must reschedule the existing trigger.
		write(true, "0/2 * * * * ?", true);
		await(() -> "0/2 * * * * ?".equals(cron()));

		// status false pauses t1, and true resumes it.
		write(true, "0/2 * * * * ?", false);
		await(() -> state(KEY, TriggerState.PAUSED));
		write(true, "0/2 * * * * ?", true);
		await(() -> state(KEY, TriggerState.NORMAL));

		// openScheduler false pauses the file's tasks even though t1 itself is enabled, and
		// reopening the file resumes it.
		write(false, "0/2 * * * * ?", true);
		await(() -> state(KEY, TriggerState.PAUSED));
		write(true, "0/2 * * * * ?", true);
		await(() -> state(KEY, TriggerState.NORMAL));

		// With t1 disabled, closing and then reopening the file must leave it paused. t1's own
		// state would not move at all, so the probe t3 is what shows each poll has taken effect.
		write(true, "0/2 * * * * ?", false);
		await(() -> state(KEY, TriggerState.PAUSED));
		write(false, "0/2 * * * * ?", false);
		await(() -> state(PROBE, TriggerState.PAUSED));
		write(true, "0/2 * * * * ?", false);
		await(() -> state(PROBE, TriggerState.NORMAL));
		assertTrue(state(KEY, TriggerState.PAUSED), "a disabled task stays paused when its file is reopened");
	}

	@Test
	void pollReadsClasspathFolderWhosePathHasASpace(@TempDir File tmp) throws Exception {
		File root = new File(tmp, "with space");
		new File(root, "scheduler").mkdirs();
		String yml = "openScheduler: true\nschedulerInfo:\n  t1:\n    name: spaced\n    group: test\n"
				+ "    cronExpression: \"0 0 0 1 1 ?\"\n    status: true\n    runClass: " + RecordingJob.class.getName() + "\n";
		Files.write(new File(root, "scheduler/SchedulerConfig-space.yml").toPath(), yml.getBytes(StandardCharsets.UTF_8));
		ClassLoader original = Thread.currentThread().getContextClassLoader();
		// A null parent limits lookups to this root and the bootstrap loader, so the test
		// classpath's own scheduler files are not seen.
		try (URLClassLoader loader = new URLClassLoader(new URL[]{root.toURI().toURL()}, null)) {
			Thread.currentThread().setContextClassLoader(loader);
			// The poll is called directly instead of waited for. The finally block restores the
			// context class loader so later code on this thread sees the normal classpath.
			schedulerConfig.updateScheduled();
		} finally {
			Thread.currentThread().setContextClassLoader(original);
		}
		// The trigger exists only if the file under the spaced path was found and read.
		assertNotNull(scheduler.getTrigger(TriggerKey.triggerKey("spaced", "test")));
	}
}
