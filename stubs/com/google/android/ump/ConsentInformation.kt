// Stand-in for Google's User Messaging Platform, which no registry here serves: the one type the
// app names.
package com.google.android.ump

interface ConsentInformation
