/*
 * Stand-in for the native Jacqueline Go engine (libjacqueline.jnilib), which cannot be had.
 * It plays no real Go: it keeps the position it is sent and answers the first empty field that
 * has an empty neighbour, or a pass, after which it offers the position as the end of the game.
 * Its natives and values are those of go.player.system.JNIPlayerInterface.
 */
#include <jni.h>

#define EMPTY 0
#define BLACK 1
#define WHITE 2
#define PASS (-1)
#define INVALID (-3)
#define MAXFIELDS (19 * 19)

static int size = 0;
static int board[MAXFIELDS];
static int toMove = BLACK;
static int passed = 0;

static int onBoard(int pos)
{
	return pos >= 0 && pos < size * size;
}

static int isEmpty(int x, int y)
{
	return x >= 0 && y >= 0 && x < size && y < size && board[y * size + x] == EMPTY;
}

JNIEXPORT void JNICALL Java_go_player_system_JNIPlayerInterface_init(JNIEnv *env, jclass cls,
		jint newSize, jfloat komi, jint startColor)
{
	int i;
	size = newSize > 0 && newSize <= 19 ? newSize : 0;
	for (i = 0; i < MAXFIELDS; i++)
		board[i] = EMPTY;
	toMove = startColor;
	passed = 0;
}

JNIEXPORT void JNICALL Java_go_player_system_JNIPlayerInterface_setStartBoard(JNIEnv *env, jclass cls,
		jint field, jint color)
{
	if (onBoard(field))
		board[field] = color;
}

JNIEXPORT void JNICALL Java_go_player_system_JNIPlayerInterface_setMove(JNIEnv *env, jclass cls,
		jint pos)
{
	if (onBoard(pos))
		board[pos] = toMove;
	toMove = toMove == BLACK ? WHITE : BLACK;
}

JNIEXPORT jint JNICALL Java_go_player_system_JNIPlayerInterface_getMove(JNIEnv *env, jclass cls)
{
	int x, y;
	for (y = 0; y < size; y++)
		for (x = 0; x < size; x++)
			if (isEmpty(x, y) && (isEmpty(x - 1, y) || isEmpty(x + 1, y)
					|| isEmpty(x, y - 1) || isEmpty(x, y + 1))) {
				passed = 0;
				return y * size + x;
			}
	passed = 1;
	return PASS;
}

JNIEXPORT jint JNICALL Java_go_player_system_JNIPlayerInterface_getEndOffer(JNIEnv *env, jclass cls,
		jint field)
{
	if (!passed || !onBoard(field))
		return INVALID;
	return board[field];
}
