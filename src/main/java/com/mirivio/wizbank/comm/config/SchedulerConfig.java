/*
 * Keeps Quartz jobs in step with YAML files named SchedulerConfig*.yml under a classpath folder,
 * re-reading them on a fixed delay. Each file has an openScheduler flag and a schedulerInfo map of
 * tasks. Every task is first created, rescheduled or paused by schedulerInfoOperate, and then
 * schedulerController pauses or resumes the file's tasks when its flag changes. Three maps carry
 * state between polls: the open state per file, the task keys per file, and the last applied info
 * per name_group key.
 */
package com.mirivio.wizbank.comm.config;

import com.mirivio.wizbank.comm.bean.ScheduleJobInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.YamlMapFactoryBean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.stereotype.Component;

/**
 * SchedulerFactory管理通用定时类
 */
@Component(value = "commSchedulerConfig")
public class SchedulerConfig {
    private final Logger logger = LoggerFactory.getLogger(SchedulerConfig.class);

    private String STATUS_KEY = "openScheduler";

    private String SCHEDULERINFO_KEY = "schedulerInfo";

    private String SCHEDULER_FILE_NAME = "SchedulerConfig";

    private String SCHEDULER_SUB_FILE_NAME = ".yml";

    /**
     * A newly seen file starts false, so a first pass with openScheduler true counts as a
     * closed-to-open change and resumes its enabled tasks.
     */
    private Map<String, Boolean> isRunOverMap = new HashMap<>();

    /**
     * Keyed name + "_" + group. schedulerInfoOperate compares against it to decide on a
     * reschedule, and schedulerController reads the real name and group from it.
     */
    private HashMap<String, ScheduleJobInfo> runTaskIndexMap = new HashMap<>();

    /**
     * Keys are only ever added, so a task removed from a file is still paused and resumed along
     * with that file.
     */
    private HashMap<String, List<String>> fileTask = new HashMap<>();

    /**
     * Joined to file names with nothing in between, so a folder value needs its trailing "/".
     */
    private String schedulerFilePath = "";

    @Autowired
    private SchedulerFactoryBean schedulerFactory;

    @Value("${wizbank.config.schedulerFilePath}")
    public void setSchedulerFilePath(String schedulerFilePath) {
        this.schedulerFilePath = schedulerFilePath;
    }

    /**
     * Runs at startup and then 5 seconds after each pass finishes. The first time a file is seen
     * it is registered with an empty task list and a closed state, and only then applied.
     */
    @Scheduled(initialDelay = 0L, fixedDelay = 5000)
    public void updateScheduled() throws IOException {
        // The directory is looked up on the classpath, as a folder or inside a packed jar; when it
        // does not exist the poll does nothing.
        if (new ClassPathResource(schedulerFilePath).exists()) {
            for (Resource file : new PathMatchingResourcePatternResolver().getResources("classpath:" + schedulerFilePath + "*")) {
                String fileName = file.getFilename();
                // Only names that start with SchedulerConfig and end with .yml count, e.g.
                // SchedulerConfigReport.yml; other files in the folder are ignored.
                if (fileName.startsWith(SCHEDULER_FILE_NAME) && fileName.endsWith(SCHEDULER_SUB_FILE_NAME)) {
                    //定时配置文件，登记task以及状态
                    if (fileTask.get(fileName) == null) {
                        fileTask.put(fileName, new LinkedList<>());
                        isRunOverMap.put(fileName, false);
                    }
                    //定时器运行
                    operationSchedulerFile(fileName);
                }
            }
        }
    }


    /**
     * 根据配置文件具体的做停止或执行操作
     *
     * @param fileName 配置文件名
     */
    private void operationSchedulerFile(String fileName) {
        Scheduler scheduler = schedulerFactory.getScheduler();
        YamlMapFactoryBean ymlFactory = new YamlMapFactoryBean();
        ymlFactory.setResources(new Resource[]{new ClassPathResource(schedulerFilePath + fileName)});
        // A new factory on each poll re-reads the file, so edits take effect on the next pass.
        Map<String, Object> info = ymlFactory.getObject();
        //该配置文件是否启动
        if (Boolean.valueOf(info.get(STATUS_KEY).toString())) {
            Map schedulerInfo = (Map) info.get(SCHEDULERINFO_KEY);
            for (Object taskId : schedulerInfo.keySet()) {
                Map taskInfo = (Map) schedulerInfo.get(taskId);
                ScheduleJobInfo jobInfo = ScheduleJobInfo.convertInfo(taskInfo);
                jobInfo.setId(taskId.toString());
                schedulerInfoOperate(scheduler, jobInfo);
                List<String> taskList = fileTask.get(fileName);
                String jobKey = jobInfo.getName() + "_" + jobInfo.getGroup();
                // Keeps each key listed once, although every poll sees the same tasks again.
                if (!taskList.contains(jobKey)) {
                    taskList.add(jobKey);
                }
            }
            //更改状态
            schedulerController(scheduler, true, fileName);
        } else {
            schedulerController(scheduler, false, fileName);
        }
    }

    /**
     * 停止、开始配置文件
     *
     * @param scheduler
     * @param isOpen
     * @param fileName 配置文件名
     */
    private void schedulerController(Scheduler scheduler, boolean isOpen, String fileName) {
        // Acts only when the file's open state changes. Open to closed pauses the job of every
        // listed task, closed to open resumes the triggers of listed tasks whose status is true,
        // and an unchanged state does nothing. Example: polls see true, true, false; the first
        // resumes and stores true, the second does nothing, the third pauses all and stores false.
        try {
            // Unboxed, so the file must already be registered by updateScheduled.
            boolean isRunOver = isRunOverMap.get(fileName);
            List<String> taskList = fileTask.get(fileName);
            for (String taskKey : taskList) {
                // Name and group come from the task's last applied info, as either may contain
                // "_"; a task without one never got a trigger.
                ScheduleJobInfo runJobInfo = runTaskIndexMap.get(taskKey);
                if (runJobInfo == null) {
                    continue;
                }
                TriggerKey triggerKey = TriggerKey.triggerKey(runJobInfo.getName(), runJobInfo.getGroup());
                CronTrigger trigger = (CronTrigger) scheduler.getTrigger(triggerKey);

                if (isRunOver && !isOpen) {
                    //暂停当前Task（未实例化的Task没有触发器）
                    if (trigger != null) {
                        scheduler.pauseJob(trigger.getJobKey());
                    }
                } else if (!isRunOver && isOpen && Boolean.valueOf(runJobInfo.getStatus())) {
                    //解除暂停Task
                    // Only tasks whose status is true; a disabled task stays paused.
                    scheduler.resumeTrigger(triggerKey);
                }
            }
            //更改配置文件开启状态
            if (isRunOver && !isOpen) {
                //从开启到关闭，isRunOver true->false
                isRunOverMap.put(fileName, false);
            } else if (!isRunOver && isOpen) {
                //从关闭到开启。isRunOver false ->true
                isRunOverMap.put(fileName, true);
            }
        } catch (SchedulerException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 根据内容操作Task
     *
     * @param scheduler
     * @param jobInfo
     */
    private void schedulerInfoOperate(Scheduler scheduler, ScheduleJobInfo jobInfo) {
        // When a trigger exists, a disabled task is recorded and its job paused, and an enabled
        // task is rescheduled only if its cron expression or status text differs from the recorded
        // info. When no trigger exists, an enabled task is created, and a disabled task is left
        // unrecorded, so schedulerController skips it.
        TriggerKey triggerKey = TriggerKey.triggerKey(jobInfo.getName(), jobInfo.getGroup());
        try {
            String jobKey = jobInfo.getName() + "_" + jobInfo.getGroup();

            CronTrigger trigger = (CronTrigger) scheduler.getTrigger(triggerKey);
            if (trigger != null) {
                //判断是什么业务状态
                if (!Boolean.valueOf(jobInfo.getStatus())) {
                    //该Task被停用：记录当前信息并暂停Task
                    runTaskIndexMap.put(jobInfo.getName() + "_" + jobInfo.getGroup(), jobInfo);
                    scheduler.pauseJob(trigger.getJobKey());
                } else {
                    //从上一次运行的Task和此次运行出的Task对比运行表达式和状态
                    ScheduleJobInfo runJobInfo = runTaskIndexMap.get(jobKey);
                    // Both values are compared as strings, so "true" and "TRUE" count as a change.
                    if (!(runJobInfo.getCronExpression().equals(jobInfo.getCronExpression()))
                            || !(runJobInfo.getStatus().equals(jobInfo.getStatus()))) {
                        // 修改定时任务的cron表达式
                        scheduler.rescheduleJob(triggerKey, createCronTrigger(jobInfo));
                    }
                }
            } else {
                //定时任务为空，需要执行实例化操作
                if (Boolean.valueOf(jobInfo.getStatus())) {
                    try {
                        // The class named in the file is loaded by name. If it cannot be found,
                        // nothing is recorded and no trigger exists, so the next poll tries again.
                        Class runClass = this.getClass().getClassLoader().loadClass(jobInfo.getRunClass());
                        JobDetail jobDetail = JobBuilder.newJob(runClass).withIdentity(jobInfo.getName(), jobInfo.getGroup()).build();
                        scheduler.scheduleJob(jobDetail, createCronTrigger(jobInfo));
                    } catch (ClassNotFoundException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }
        } catch (SchedulerException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 创建定时触发器
     *
     * @param jobInfo
     * @return
     */
    private CronTrigger createCronTrigger(ScheduleJobInfo jobInfo) {
        CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(jobInfo.getCronExpression());
        // The trigger shares the job's name and group, which is how getTrigger finds it on later
        // polls.
        CronTrigger tarTrigger = TriggerBuilder.newTrigger().withIdentity(jobInfo.getName(), jobInfo.getGroup()).withSchedule(scheduleBuilder).build();
        if (jobInfo.getPrams() != null) {
            // Task parameters go into the trigger's JobDataMap, which Quartz merges into the data
            // the job receives when it runs.
            tarTrigger.getJobDataMap().putAll(jobInfo.getPrams());
        }

        // Every created or rescheduled trigger becomes the baseline for the next comparison.
        runTaskIndexMap.put(jobInfo.getName() + "_" + jobInfo.getGroup(), jobInfo);
        return tarTrigger;
    }
}
