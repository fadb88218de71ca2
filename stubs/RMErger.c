/*
 * Stand-in for the native library RMErger (not in the project): FFmpegcmd.RMErger(args) runs
 * Debian's ffmpeg with the given arguments, waits for it and returns its exit status
 * (-1 when it could not be run). ffmpeg's standard input and output are /dev/null, so it
 * cannot read the host's input or write into its output.
 */
#include <jni.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <fcntl.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL
Java_application_master_videojodnewalaapp_com_FFmpegcmd_RMErger(JNIEnv *env, jclass cls, jobjectArray args)
{
    jsize count = (*env)->GetArrayLength(env, args);
    char **argv = calloc(count + 2, sizeof(char *));
    argv[0] = strdup("ffmpeg");
    for (jsize i = 0; i < count; i++) {
        jstring arg = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
        argv[i + 1] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, arg, chars);
        (*env)->DeleteLocalRef(env, arg);
    }

    posix_spawn_file_actions_t actions;
    posix_spawn_file_actions_init(&actions);
    posix_spawn_file_actions_addopen(&actions, 0, "/dev/null", O_RDONLY, 0);
    posix_spawn_file_actions_addopen(&actions, 1, "/dev/null", O_WRONLY, 0);

    pid_t pid;
    int status = -1;
    if (posix_spawnp(&pid, "ffmpeg", &actions, NULL, argv, environ) == 0
            && waitpid(pid, &status, 0) == pid) {
        status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
    } else {
        status = -1;
    }

    posix_spawn_file_actions_destroy(&actions);
    for (jsize i = 0; i <= count; i++) {
        free(argv[i]);
    }
    free(argv);
    return status;
}
