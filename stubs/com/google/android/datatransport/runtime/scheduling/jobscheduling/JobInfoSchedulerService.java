package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

// Stand-in for the Google data transport runtime's job service, which schedules event uploads.
public class JobInfoSchedulerService extends JobService {
    /**
     * Starts no upload, unlike the real service.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
