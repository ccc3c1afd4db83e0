/*
 * Stand-in for the app's own native library "Utilities", which is missing. Its welcome() returns
 * the user name it is given, not the app's hidden seed, so Endec loads and runs but decodes none
 * of the app's hidden strings.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_dravafen_sas_Splash_welcome(JNIEnv *env, jclass cls, jstring user)
{
	return user;
}
