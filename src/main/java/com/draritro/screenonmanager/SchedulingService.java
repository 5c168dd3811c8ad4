/*
 * Runs as a scheduled job that opens the promotion popup and reports the job finished straight
 * away.
 */
package com.draritro.screenonmanager;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.draritro.screenonmanager.activities.BubbleAdActivity;

/**
 * The daily job: opens the promotion popup, then ends.
 */
public class SchedulingService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        // FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own to start an
        // activity into.
        startActivity(new Intent(this, BubbleAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Returning false tells the scheduler that no work is left running for this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
