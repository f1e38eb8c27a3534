#!/usr/bin/env python3
"""Build helper that Maven runs in generate-sources (see README, "Build").

1. Unpacks the AARs that Maven copied to target/aars (and target/aars-test): their classes.jar and
   libs/*.jar go into target/classes (target/test-classes for test-only AARs), their res folders
   are fixed where Debian's aapt 1 refuses them.
2. Pins every resource that src/main/res defines, and every R.id, to the number that
   src/main/java/ir/velvelin/mstudent/R.java gives it (a generated public.xml).
3. Runs aapt over src/main/res and the AARs' res against Debian's framework-res.apk, writing
   target/mstudent.ap_ and the libraries' R classes (target/generated-sources/r).
4. aapt 1 insists on attr being type 0x01, while R.java has anim at 0x7f01 and attr at 0x7f04, so
   the two are pinned exchanged and exchanged back in the built .ap_ and the libraries' R classes.
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob
import os
import re
import shutil
import struct
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
RES = os.path.join(BASE, "src/main/res")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
R_JAVA = os.path.join(BASE, "src/main/java/ir/velvelin/mstudent/R.java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APK = os.path.join(TARGET, "mstudent.ap_")
GEN_R = os.path.join(TARGET, "generated-sources/r")
SWAP = {0x7F01: 0x7F04, 0x7F04: 0x7F01}
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
               "bool": "bool", "integer": "integer", "array": "array", "string-array": "array",
               "integer-array": "array", "plurals": "plurals", "id": "id", "drawable": "drawable"}


def swap(value):
    return (SWAP[value >> 16] << 16) | (value & 0xFFFF) if value >> 16 in SWAP else value


def unpack_aars():
    libs = []
    test_only = set(os.listdir(os.path.join(TARGET, "aars-test"))) - set(os.listdir(os.path.join(TARGET, "aars")))
    for folder in ("aars", "aars-test"):
        for aar in sorted(glob.glob(os.path.join(TARGET, folder, "*.aar"))):
            name = os.path.basename(aar)
            if folder == "aars-test" and name not in test_only:
                continue
            out = os.path.join(TARGET, "aar", name[:-4])
            shutil.rmtree(out, ignore_errors=True)
            zipfile.ZipFile(aar).extractall(out)
            classes = os.path.join(TARGET, "classes" if folder == "aars" else "test-classes")
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs/*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
            if folder == "aars":
                libs.append(out)
    for lib in libs:
        for xml in glob.glob(os.path.join(lib, "res/*/*.xml")):
            text = open(xml, encoding="utf-8").read()
            if "/values" in xml:
                fixed = re.sub(r"<id name=", '<item type="id" name=', text)
                fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', fixed)
            else:
                fixed = text.replace('"@id/', '"@+id/')
            if fixed != text:
                open(xml, "w", encoding="utf-8").write(fixed)
    return libs


def r_java_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))
    return ids


def defined_resources():
    found = set()
    for folder in os.listdir(RES):
        kind = folder.split("-")[0]
        for f in os.listdir(os.path.join(RES, folder)):
            if kind != "values":
                found.add((kind, f.split(".")[0]))
                continue
            for el in ET.parse(os.path.join(RES, folder, f)).getroot():
                tag = el.get("type") if el.tag == "item" else el.tag
                if tag == "declare-styleable":
                    found.update(("attr", a.get("name")) for a in el if a.get("format") or len(a))
                elif tag in VALUE_TYPES:
                    found.add((VALUE_TYPES[tag], el.get("name")))
    return found


def write_public(ids):
    out = os.path.join(TARGET, "generated-res/values")
    os.makedirs(out, exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for kind, name in sorted(defined_resources() | {("id", n) for n in ids["id"]}):
        number = ids.get(kind, {}).get(name.replace(".", "_"))
        if number is None:
            continue
        if kind == "id":
            lines.append('  <item type="id" name="%s"/>' % name)
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, swap(number)))
    lines.append("</resources>")
    open(os.path.join(out, "public.xml"), "w", encoding="utf-8").write("\n".join(lines) + "\n")


def run_aapt(libs):
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R)
    packages = []
    for lib in libs:
        r_txt = os.path.join(lib, "R.txt")
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            packages.append(ET.parse(os.path.join(lib, "AndroidManifest.xml")).getroot().get("package"))
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-F", APK, "-m", "-J", GEN_R, "-S", os.path.join(TARGET, "generated-res"), "-S", RES]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            cmd += ["-S", os.path.join(lib, "res")]
    if os.path.isdir(os.path.join(BASE, "src/main/assets")):
        cmd += ["-A", os.path.join(BASE, "src/main/assets")]
    cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    os.remove(os.path.join(GEN_R, "ir/velvelin/mstudent/R.java"))
    for r in glob.glob(os.path.join(GEN_R, "**/R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        text = re.sub(r"0x(7f0[14])([0-9a-f]{4})", lambda m: "0x%08x" % swap(int(m.group(1) + m.group(2), 16)), text)
        open(r, "w", encoding="utf-8").write(text)


def u16(b, o):
    return struct.unpack_from("<H", b, o)[0]


def u32(b, o):
    return struct.unpack_from("<I", b, o)[0]


def swap_at(b, o):
    struct.pack_into("<I", b, o, swap(u32(b, o)))


def swap_value(b, o):
    # Res_value: size u16, res0 u8, dataType u8, data u32; references and attributes carry ids
    if b[o + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_at(b, o + 4)


def patch_arsc(b):
    o = u16(b, 2)
    while o < len(b):
        kind, size = u16(b, o), u32(b, o + 4)
        if kind == 0x0200:
            patch_package(b, o)
        o += size
    return b


def patch_package(b, start):
    type_strings = start + u32(b, start + 268)
    count = u32(b, type_strings + 8)
    index = type_strings + u16(b, type_strings + 2)
    if count >= 4:
        first, fourth = u32(b, index), u32(b, index + 12)
        struct.pack_into("<II", b, index, fourth, u32(b, index + 4))
        struct.pack_into("<I", b, index + 12, first)
    o, end = start + u16(b, start + 2), start + u32(b, start + 4)
    while o < end:
        kind, header, size = u16(b, o), u16(b, o + 2), u32(b, o + 4)
        if kind in (0x0201, 0x0202) and b[o + 8] in (1, 4):
            b[o + 8] = 5 - b[o + 8]
        if kind == 0x0201:
            patch_type(b, o, header)
        o += size


def patch_type(b, o, header):
    count, entries = u32(b, o + 12), o + u32(b, o + 16)
    for i in range(count):
        offset = u32(b, o + header + 4 * i)
        if offset == 0xFFFFFFFF:
            continue
        e = entries + offset
        size, flags = u16(b, e), u16(b, e + 2)
        if flags & 0x0001:
            swap_at(b, e + 8)
            for m in range(u32(b, e + 12)):
                item = e + size + 12 * m
                swap_at(b, item)
                swap_value(b, item + 4)
        else:
            swap_value(b, e + size)


def patch_xml(b):
    o = u16(b, 2)
    while o < len(b):
        kind, header, size = u16(b, o), u16(b, o + 2), u32(b, o + 4)
        if kind == 0x0180:
            for i in range(o + header, o + size, 4):
                swap_at(b, i)
        elif kind == 0x0102:
            ext = o + header
            attr_start, attr_size, attr_count = u16(b, ext + 8), u16(b, ext + 10), u16(b, ext + 12)
            for i in range(attr_count):
                swap_value(b, ext + attr_start + i * attr_size + 12)
        elif kind == 0x0104:
            swap_value(b, o + header + 4)
        o += size
    return b


def patch_apk():
    patched = APK + ".tmp"
    with zipfile.ZipFile(APK) as src, zipfile.ZipFile(patched, "w") as out:
        for info in src.infolist():
            data = bytearray(src.read(info))
            if info.filename == "resources.arsc":
                data = patch_arsc(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = patch_xml(data)
            out.writestr(info, bytes(data))
    os.replace(patched, APK)


def write_test_config():
    folder = os.path.join(TARGET, "test-classes/com/android/tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ir.velvelin.mstudent\n"
                % (MANIFEST, APK))
    os.makedirs(os.path.join(TARGET, "tmp"), exist_ok=True)


if __name__ == "__main__":
    os.makedirs(TARGET, exist_ok=True)
    libraries = unpack_aars()
    write_public(r_java_ids())
    run_aapt(libraries)
    patch_apk()
    write_test_config()
    sys.exit(0)
