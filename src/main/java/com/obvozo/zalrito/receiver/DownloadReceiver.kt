/*
 * Handles a download-completed broadcast by reading the download id from the intent extras. It
 * marks the matching stored clip as downloaded on an IO thread and also reports the completed id
 * to the worker scheduler.
 */
package com.obvozo.zalrito.receiver

import android.app.DownloadManager
import android.content.Context
import android.content.Intent

import com.obvozo.zalrito.data.database.dao.DownloadedClipDao
import com.obvozo.zalrito.tools.worker.WorkerScheduleHelper

import dagger.android.DaggerBroadcastReceiver

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class DownloadReceiver : DaggerBroadcastReceiver() {

    @Inject
    lateinit var workerScheduleHelper: WorkerScheduleHelper

    @Inject
    lateinit var downloadedClipDao: DownloadedClipDao

    /**
     * Looks up the clip by id and saves a copy with downloaded set to true; an unknown id changes
     * nothing.
     */
    private fun markDownloaded(id: Long): Disposable {
        return Completable.fromAction(
            Action {
                downloadedClipDao.getById(id)?.let {
                    downloadedClipDao.update(it.copy(downloaded = true))
                }
            }
        ).subscribeOn(Schedulers.io()).subscribe()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Injection happens inside super.onReceive, so the injected fields can only be used after
        // this call.
        super.onReceive(context, intent)
        intent.extras?.let {
            // getLong returns 0 when the extra is absent, so a missing id is passed on as 0.
            val downloadId = it.getLong(DownloadManager.EXTRA_DOWNLOAD_ID)
            markDownloaded(downloadId)
            workerScheduleHelper.onDownloadCompleted(downloadId)
        }
        m.a.a.a("Downloaded item: ${intent.extras?.get(DownloadManager.EXTRA_DOWNLOAD_ID)}")
    }
}
