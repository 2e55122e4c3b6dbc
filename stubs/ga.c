/* Stand-in for the game's native library "ga" (not in this project): the JNI functions of
 * org.obdario.SocialBox.GameAuthentication, which always refuse by returning null. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_org_obdario_SocialBox_GameAuthentication_Z(JNIEnv *env, jobject self,
        jstring param, jint key, jstring parameter1, jint parameter2)
{
    return NULL;
}

JNIEXPORT jstring JNICALL Java_org_obdario_SocialBox_GameAuthentication_A(JNIEnv *env, jobject self,
        jstring param, jint key, jstring parameter1, jint parameter2)
{
    return NULL;
}
