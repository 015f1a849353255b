/*
 * Plain stand-in for the game's native engine, no renderer. Each app is a small record that keeps
 * what it is given and counts touches as hits, which getCoins hands back as coins.
 */

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct
{
	int width;
	int height;
	float scale;
	int dudeType;
	char *faceName;		/* copied, or NULL */
	int weapon;			/* built-in weapon number, -1 for none */
	int factory;		/* factory number of the custom weapon or preset, -1 for none */
	int hasSettings;	/* 1 once settings for that factory were given */
	int hits;			/* touch starts since the last getCoins or clean */
} App;

static App *app(jlong handle)
{
	return (App *)(intptr_t)handle;
}

static jlong createApp(jint width, jint height, jfloat scale, jint dudeType, jint factory)
{
	App *a = calloc(1, sizeof(App));
	if (a == NULL)
		return 0;
	a->width = width;
	a->height = height;
	a->scale = scale;
	a->dudeType = dudeType;
	a->weapon = -1;
	a->factory = factory;
	return (jlong)(intptr_t)a;
}

static void setFace(JNIEnv *env, App *a, jstring faceImage)
{
	const char *chars;

	if (faceImage == NULL)
		return;
	chars = (*env)->GetStringUTFChars(env, faceImage, NULL);
	if (chars == NULL)
		return;
	free(a->faceName);
	a->faceName = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, faceImage, chars);
}

static void setCustom(jlong handle, int factory)
{
	App *a = app(handle);
	if (a == NULL)
		return;
	a->factory = factory;
	a->hasSettings = 1;
}

/* com.selsalia.common.AbstractApp */

JNIEXPORT void JNICALL Java_com_selsalia_common_AbstractApp_clearAudioRequest(JNIEnv *env, jobject self, jlong handle)
{
}

JNIEXPORT void JNICALL Java_com_selsalia_common_AbstractApp_destroyInstance(JNIEnv *env, jobject self, jlong handle)
{
	App *a = app(handle);
	if (a == NULL)
		return;
	free(a->faceName);
	free(a);
}

JNIEXPORT void JNICALL Java_com_selsalia_common_AbstractApp_doAnimate(JNIEnv *env, jobject self, jlong handle, jlong shader, jlong layer, jfloat time, jfloat scale)
{
}

JNIEXPORT void JNICALL Java_com_selsalia_common_AbstractApp_doTouchFinished(JNIEnv *env, jobject self, jlong handle, jfloat x, jfloat y, jint finger)
{
}

JNIEXPORT void JNICALL Java_com_selsalia_common_AbstractApp_doTouchMoved(JNIEnv *env, jobject self, jlong handle, jfloat x, jfloat y, jint finger)
{
}

JNIEXPORT void JNICALL Java_com_selsalia_common_AbstractApp_doTouchStarted(JNIEnv *env, jobject self, jlong handle, jfloat x, jfloat y, jint finger)
{
	App *a = app(handle);
	if (a != NULL)
		a->hits++;
}

JNIEXPORT jint JNICALL Java_com_selsalia_common_AbstractApp_getCurrentAudioRequest(JNIEnv *env, jobject self, jlong handle, jobject request)
{
	/* No sound is ever queued, so the request stays empty. */
	return 0;
}

/* com.selsalia.smashdude.SmashDude */

JNIEXPORT jlong JNICALL Java_com_selsalia_smashdude_SmashDude_createMiniApp(JNIEnv *env, jobject self, jlong defaultDisplay, jint width, jint height, jfloat downSampleScale, jobject mediaManager, jint dudeType)
{
	return createApp(width, height, downSampleScale, dudeType, -1);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_startProfiling(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_stopProfiling(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL Java_com_selsalia_smashdude_SmashDude_getCoins(JNIEnv *env, jobject self, jlong handle)
{
	App *a = app(handle);
	int coins;

	if (a == NULL)
		return 0;
	coins = a->hits;
	a->hits = 0;
	return coins;
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doChangeFace(JNIEnv *env, jobject self, jlong handle, jstring faceImage, jobject mediaManager)
{
	App *a = app(handle);
	if (a != NULL)
		setFace(env, a, faceImage);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doChangeWeapon(JNIEnv *env, jobject self, jlong handle, jint weapon, jobject mediaManager, jint dudeType, jboolean resetChains)
{
	App *a = app(handle);
	if (a == NULL)
		return;
	a->weapon = weapon;
	a->factory = -1;
	a->hasSettings = 0;
}

/* The factory numbers are those of Project.FactoryType. */

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doChangeCustomElectricWeapon(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager, jint dudeType, jboolean resetChains)
{
	setCustom(handle, 0);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doChangeCustomGunWeapon(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager, jint dudeType, jboolean resetChains)
{
	setCustom(handle, 1);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doChangeCustomGunProWeapon(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager, jint dudeType, jboolean resetChains)
{
	setCustom(handle, 2);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doChangeCustomFireWeapon(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager, jint dudeType, jboolean resetChains)
{
	setCustom(handle, 3);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doChangeCustomStickerWeapon(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager, jint dudeType, jboolean resetChains)
{
	setCustom(handle, 4);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doChangeCustomLaserWeapon(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager, jint dudeType, jboolean resetChains)
{
	setCustom(handle, 5);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doCleanDude(JNIEnv *env, jobject self, jlong handle, jint width, jint height, jobject mediaManager, jint dudeType, jstring faceImage)
{
	App *a = app(handle);
	if (a == NULL)
		return;
	a->width = width;
	a->height = height;
	a->dudeType = dudeType;
	setFace(env, a, faceImage);
	a->hits = 0;
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDude_doCleanWall(JNIEnv *env, jobject self, jlong handle)
{
	App *a = app(handle);
	if (a != NULL)
		a->hits = 0;
}

/* com.selsalia.smashdude.SmashDudeWeapon */

JNIEXPORT jlong JNICALL Java_com_selsalia_smashdude_SmashDudeWeapon_createWeaponApp(JNIEnv *env, jobject self, jint width, jint height, jfloat downSampleScale, jobject mediaManager, jint factoryType, jint dudeType)
{
	return createApp(width, height, downSampleScale, dudeType, factoryType);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDudeWeapon_doUpdateElectricPreset(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager)
{
	setCustom(handle, 0);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDudeWeapon_doUpdateGunPreset(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager)
{
	setCustom(handle, 1);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDudeWeapon_doUpdateGunProPreset(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager)
{
	setCustom(handle, 2);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDudeWeapon_doUpdateFirePreset(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager)
{
	setCustom(handle, 3);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDudeWeapon_doUpdateStickerPreset(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager)
{
	setCustom(handle, 4);
}

JNIEXPORT void JNICALL Java_com_selsalia_smashdude_SmashDudeWeapon_doUpdateLaserPreset(JNIEnv *env, jobject self, jlong handle, jobject data, jobject mediaManager)
{
	setCustom(handle, 5);
}
