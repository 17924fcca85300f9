package service

import android.app.Application

/** A service bound to the [Application]; provided by ApplicationServiceModule. */
class ApplicationService(val application: Application)
