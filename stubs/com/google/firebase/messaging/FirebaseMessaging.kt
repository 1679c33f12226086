// Stand-in for the Firebase Cloud Messaging client, which needs Google Play services and Google's
// push servers, neither of which exists here. A topic subscription completes at once through the
// real play-services-tasks Task.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
