/*
 * Stand-in for the native library asn1pars. Each dll_ function of
 * ru.galtelin.x509.asn1pars.Asn1pars is forwarded to the static Java method of the same name
 * and signature in the class that asn1pars.standin.Bridge.owner names. The forwarders are
 * generated at build time from the javac -h header (forwarders.inc); nothing here is written
 * per function.
 */
#include <jni.h>
#include <string.h>

static jclass bridge;
static jmethodID owner;

static void fail(JNIEnv *env, const char *name)
{
    char msg[256];
    jclass error;
    if ((*env)->ExceptionCheck(env))
        return;
    strcpy(msg, "the asn1pars stand-in does not implement ");
    strncat(msg, name, sizeof(msg) - strlen(msg) - 1);
    error = (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError");
    if (error != NULL)
        (*env)->ThrowNew(env, error, msg);
}

/* Finds the Java method for a native one; on failure an exception is pending and 0 returned. */
static int asn1_find(JNIEnv *env, const char *name, const char *sig, jclass *cls, jmethodID *mid)
{
    jstring jname;
    jclass found;
    jmethodID method;
    if (bridge == NULL) {
        jclass local = (*env)->FindClass(env, "asn1pars/standin/Bridge");
        if (local == NULL)
            return 0;
        owner = (*env)->GetStaticMethodID(env, local, "owner", "(Ljava/lang/String;)Ljava/lang/Class;");
        if (owner == NULL)
            return 0;
        bridge = (jclass) (*env)->NewGlobalRef(env, local);
    }
    jname = (*env)->NewStringUTF(env, name);
    if (jname == NULL)
        return 0;
    found = (jclass) (*env)->CallStaticObjectMethod(env, bridge, owner, jname);
    if ((*env)->ExceptionCheck(env))
        return 0;
    if (found == NULL) {
        fail(env, name);
        return 0;
    }
    method = (*env)->GetStaticMethodID(env, found, name, sig);
    if (method == NULL)
        return 0;
    *cls = (jclass) (*env)->NewGlobalRef(env, found);
    *mid = method;
    return 1;
}

#include "forwarders.inc"
