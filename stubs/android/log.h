/* Stand-in for Android's <android/log.h> in the host build: log lines go to stderr. */
#include <stdio.h>
#include <stdlib.h>
#define ANDROID_LOG_INFO 4
#define ANDROID_LOG_ERROR 6
#define ANDROID_LOG_FATAL 7
#define __android_log_print(prio, tag, ...) \
	(fprintf(stderr, "%s: ", tag), fprintf(stderr, __VA_ARGS__), fputc('\n', stderr))
