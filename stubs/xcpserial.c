/*
 * Stand-in for the native XCP SDK (libXCPSerial / libXCPSerialAmd) and the UPS devices behind it.
 * It speaks no XCP protocol: it implements the native methods of brasanex.serial.xcp.XCPSerial
 * over simulated devices read from a text file, named by the environment variable XCP_DEVICES,
 * else stubs/devices.txt in the working directory. The file is read again at each call that
 * needs it. Its lines ('#' starts a comment):
 *   device <address> <vendorId> <serialNumber> <vendorName>|<deviceName>|<deviceDesc>
 *   get <code> <option1> <varType> <value>      (also "is"; belongs to the device above)
 *   control <code>                              (also "set"; a code the device above accepts)
 * The address is USB for a USB HID device, else a port name such as /dev/ttyS0.
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "brasanex_serial_xcp_XCPSerial.h"

/* Error codes of the stand-in; XCPComm itself returns 2 and 7. */
#define XCPERR_NODEVICE		3	/* no device answers at that address, index or serial number */
#define XCPERR_NOTSUPPORTED	4	/* the device has no such get, is, control or set code */
#define XCPERR_BADPARAM		5	/* a device type out of range */

#define CONNSTYLE_HID		10
#define XCPDEVTYPE_MAX		3
#define MAX_DEVICES		32
#define LINE_LEN		512

typedef struct {
	char address[256];
	int vendorId;
	char serial[128];
	char names[3][128];	/* vendorName, deviceName, deviceDesc */
} Device;

/* What a handle points to. */
typedef struct {
	int dev;		/* index of the connected device in the file, -1 when none */
	int style;
	char address[256];
	char password[128];
	int rate;
	int timeout;
	int deviceType;
	int debug;
} Conn;

static FILE *open_devices(void)
{
	const char *path = getenv("XCP_DEVICES");
	return fopen(path ? path : "stubs/devices.txt", "r");
}

/* Reads the next line without its comment and trailing blanks; 0 at the end of the file. */
static int next_line(FILE *f, char *line)
{
	char *p;
	size_t n;
	if (!fgets(line, LINE_LEN, f))
		return 0;
	if ((p = strchr(line, '#')) != NULL)
		*p = '\0';
	n = strlen(line);
	while (n > 0 && (line[n - 1] == '\n' || line[n - 1] == '\r' || line[n - 1] == ' ' || line[n - 1] == '\t'))
		line[--n] = '\0';
	return 1;
}

/* Reads every device line of the file into devs; returns how many. */
static int load_devices(Device *devs)
{
	char line[LINE_LEN], kind[16], vid[32];
	int count = 0, i, n;
	FILE *f = open_devices();
	if (!f)
		return 0;
	while (count < MAX_DEVICES && next_line(f, line)) {
		Device *d = &devs[count];
		const char *rest;
		if (sscanf(line, "%15s", kind) != 1 || strcmp(kind, "device"))
			continue;
		memset(d, 0, sizeof *d);
		strcpy(vid, "0");
		n = (int)strlen(line);
		sscanf(line, "%*s %255s %31s %127s %n", d->address, vid, d->serial, &n);
		d->vendorId = (int)strtol(vid, NULL, 0);
		rest = line + n;
		for (i = 0; i < 3; i++) {
			size_t len = strcspn(rest, "|");
			snprintf(d->names[i], sizeof d->names[i], "%.*s", (int)len, rest);
			rest += len;
			if (*rest)
				rest++;
		}
		count++;
	}
	fclose(f);
	return count;
}

/* A USB device of that vendor; vendorId 0 (VID_ANY) matches every vendor. */
static int usb_match(const Device *d, int vendorId)
{
	return !strcmp(d->address, "USB") && (vendorId == 0 || d->vendorId == vendorId);
}

/*
 * Finds the line "<kind> <code>" (with option1 after the code when it is not NULL) of the
 * dev-th device; returns what follows, or NULL when there is none.
 */
static const char *find_line(int dev, const char *kind, long code, const long *option1, char *line)
{
	char k[16];
	long c, o;
	int current = -1, n;
	FILE *f = open_devices();
	if (!f)
		return NULL;
	while (next_line(f, line)) {
		n = 0;
		if (sscanf(line, "%15s", k) != 1)
			continue;
		if (!strcmp(k, "device")) {
			current++;
			continue;
		}
		if (current != dev || strcmp(k, kind))
			continue;
		if (option1 ? sscanf(line, "%*s %ld %ld %n", &c, &o, &n) == 2 && o == *option1
				: sscanf(line, "%*s %ld %n", &c, &n) == 1) {
			if (c == code) {
				fclose(f);
				return line + n;
			}
		}
	}
	fclose(f);
	return NULL;
}

/* The handle's state; prints the call to stderr once setDebug was called on it. */
static Conn *conn(jlong handle, const char *call)
{
	Conn *c = (Conn *)(intptr_t)handle;
	if (c->debug)
		fprintf(stderr, "xcp stand-in: %s handle=%p\n", call, (void *)c);
	return c;
}

static void connect_to(Conn *c, int dev, int style, const char *address, const char *password, int rate)
{
	c->dev = dev;
	c->style = style;
	snprintf(c->address, sizeof c->address, "%s", address);
	snprintf(c->password, sizeof c->password, "%s", password);
	c->rate = rate;
}

static void throw_xcp(JNIEnv *env, const char *message)
{
	(*env)->ThrowNew(env, (*env)->FindClass(env, "brasanex/serial/xcp/XCPException"), message);
}

static void set_string(JNIEnv *env, jobject obj, const char *field, const char *value)
{
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, "Ljava/lang/String;");
	(*env)->SetObjectField(env, obj, id, (*env)->NewStringUTF(env, value));
}

/* Sets data.varType and the field that type uses from "<varType> <value>". */
static int read_value(JNIEnv *env, const Conn *c, const char *kind, long code, long option1, jobject data)
{
	char line[LINE_LEN];
	const char *rest = find_line(c->dev, kind, code, &option1, line);
	jclass cls = (*env)->GetObjectClass(env, data);
	int type, n = 0;
	if (!rest || sscanf(rest, "%d %n", &type, &n) != 1)
		return XCPERR_NOTSUPPORTED;
	rest += n;
	switch (type) {
	case 1:
	case 2:
		(*env)->SetLongField(env, data, (*env)->GetFieldID(env, cls, "lValue", "J"), strtoll(rest, NULL, 10));
		break;
	case 5:
		set_string(env, data, "str", rest);
		break;
	case 6:
		(*env)->SetBooleanField(env, data, (*env)->GetFieldID(env, cls, "boolValue", "Z"),
				!strcmp(rest, "true") ? JNI_TRUE : JNI_FALSE);
		break;
	default:
		(*env)->SetDoubleField(env, data, (*env)->GetFieldID(env, cls, "dValue", "D"), strtod(rest, NULL));
	}
	(*env)->SetIntField(env, data, (*env)->GetFieldID(env, cls, "varType", "I"), type);
	return 0;
}

static int accepts(const Conn *c, const char *kind, long code)
{
	char line[LINE_LEN];
	return find_line(c->dev, kind, code, NULL, line) ? 0 : XCPERR_NOTSUPPORTED;
}

JNIEXPORT jlong JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1CreateHandle(JNIEnv *env, jobject self)
{
	Conn *c = calloc(1, sizeof(Conn));
	c->dev = -1;
	return (jlong)(intptr_t)c;
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1SetDefaultTimeout(JNIEnv *env, jobject self,
		jint timeout, jlong handle)
{
	conn(handle, "xcp_SetDefaultTimeout")->timeout = timeout;
	return 0;
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1GetXCPDeviceType(JNIEnv *env, jobject self,
		jlong handle)
{
	return conn(handle, "xcp_GetXCPDeviceType")->deviceType;
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1SetXCPDeviceType(JNIEnv *env, jobject self,
		jint deviceType, jlong handle)
{
	Conn *c = conn(handle, "xcp_SetXCPDeviceType");
	if (deviceType < 0 || deviceType >= XCPDEVTYPE_MAX)
		return XCPERR_BADPARAM;
	c->deviceType = deviceType;
	return 0;
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1Connect2(JNIEnv *env, jobject self,
		jint style, jstring address, jstring password, jint baudrate, jint optFlags, jlong handle)
{
	Conn *c = conn(handle, "xcp_Connect2");
	Device devs[MAX_DEVICES];
	int count = load_devices(devs), i, rcode = XCPERR_NODEVICE;
	const char *addr = (*env)->GetStringUTFChars(env, address, NULL);
	const char *pass = (*env)->GetStringUTFChars(env, password, NULL);
	for (i = 0; i < count; i++) {
		if (!strcmp(devs[i].address, addr)) {
			connect_to(c, i, style, addr, pass, baudrate);
			rcode = 0;
			break;
		}
	}
	(*env)->ReleaseStringUTFChars(env, address, addr);
	(*env)->ReleaseStringUTFChars(env, password, pass);
	return rcode;
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1Find(JNIEnv *env, jobject self,
		jint style, jobjectArray devices, jint maxCount, jint vendorId, jint flags)
{
	Device devs[MAX_DEVICES];
	int count = load_devices(devs), i, found = 0;
	for (i = 0; i < count && found < maxCount; i++) {
		jobject data;
		if (!usb_match(&devs[i], vendorId))
			continue;
		data = (*env)->GetObjectArrayElement(env, devices, found++);
		(*env)->SetIntField(env, data, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, data), "vendorId", "I"),
				devs[i].vendorId);
		set_string(env, data, "vendorName", devs[i].names[0]);
		set_string(env, data, "deviceName", devs[i].names[1]);
		set_string(env, data, "deviceDesc", devs[i].names[2]);
		set_string(env, data, "serialNumber", devs[i].serial);
	}
	return found;
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1Connect3(JNIEnv *env, jobject self,
		jint vendorId, jint deviceIndex, jstring serialNumber, jlong handle)
{
	Conn *c = conn(handle, "xcp_Connect3");
	Device devs[MAX_DEVICES];
	int count = load_devices(devs), i, index = 0, rcode = XCPERR_NODEVICE;
	const char *serial = (*env)->GetStringUTFChars(env, serialNumber, NULL);
	for (i = 0; i < count; i++) {
		if (!usb_match(&devs[i], vendorId))
			continue;
		if (*serial ? !strcmp(devs[i].serial, serial) : index++ == deviceIndex) {
			connect_to(c, i, CONNSTYLE_HID, "USB", "", 0);
			rcode = 0;
			break;
		}
	}
	(*env)->ReleaseStringUTFChars(env, serialNumber, serial);
	return rcode;
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1Disconnect(JNIEnv *env, jobject self,
		jlong handle)
{
	free(conn(handle, "xcp_Disconnect"));
	return 0;
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1GetConnectionStyle(JNIEnv *env, jobject self,
		jlong handle)
{
	return conn(handle, "xcp_GetConnectionStyle")->style;
}

JNIEXPORT jstring JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1GetConnectionAddress(JNIEnv *env, jobject self,
		jlong handle)
{
	return (*env)->NewStringUTF(env, conn(handle, "xcp_GetConnectionAddress")->address);
}

JNIEXPORT jstring JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1GetConnectionPassword(JNIEnv *env, jobject self,
		jlong handle)
{
	return (*env)->NewStringUTF(env, conn(handle, "xcp_GetConnectionPassword")->password);
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1GetConnectionRate(JNIEnv *env, jobject self,
		jlong handle)
{
	Conn *c = conn(handle, "xcp_GetConnectionRate");
	if (!strcmp(c->address, "USB"))
		throw_xcp(env, "A USB connection has no baud rate");
	return c->rate;
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_ixcp_1Get(JNIEnv *env, jobject self,
		jint getCode, jint option1, jint option2, jint refreshFlag, jobject data, jlong handle)
{
	return read_value(env, conn(handle, "ixcp_Get"), "get", getCode, option1, data);
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_ixcp_1Control(JNIEnv *env, jobject self,
		jint controlCode, jint loadSeg, jlong powerOffDelay, jlong powerOnDelay, jlong handle)
{
	return accepts(conn(handle, "ixcp_Control"), "control", controlCode);
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_ixcp_1IS(JNIEnv *env, jobject self,
		jint isCode, jlong option1, jlong option2, jint refreshFlag, jobject data, jlong handle)
{
	return read_value(env, conn(handle, "ixcp_IS"), "is", isCode, (long)option1, data);
}

JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_ixcp_1Set(JNIEnv *env, jobject self,
		jint setCode, jlong option1, jlong option2, jlong handle)
{
	return accepts(conn(handle, "ixcp_Set"), "set", setCode);
}

/* Every read goes to the file, so there is no cache to expire. */
JNIEXPORT jint JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1expireBlock(JNIEnv *env, jobject self,
		jint blockID, jint paramLength, jbyteArray paramData, jlong handle)
{
	conn(handle, "xcp_expireBlock");
	return 0;
}

JNIEXPORT void JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1setDebug(JNIEnv *env, jobject self,
		jlong handle)
{
	conn(handle, "xcp_setDebug")->debug = 1;
}

JNIEXPORT jstring JNICALL Java_brasanex_serial_xcp_XCPSerial_xcp_1getVersion(JNIEnv *env, jobject self,
		jlong handle)
{
	conn(handle, "xcp_getVersion");
	return (*env)->NewStringUTF(env, "XCP SDK stand-in 1.0");
}
