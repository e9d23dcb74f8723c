#!/usr/bin/env python3
"""Makes the plain placeholder art and sounds that stand in for the app's missing media.

Images are one solid shape in a colour of their own with a short label (ImageMagick's convert);
sounds are short plain tones (WAV). The files it writes are committed; run it again only to remake
or add placeholders:

  scripts/placeholder.py shared                       the animals' art and sounds and the shared names
  scripts/placeholder.py image PATH COLOUR LABEL [SHAPE] [WIDTHxHEIGHT]   SHAPE: rect, circle, round
  scripts/placeholder.py sound PATH HERTZ [MILLISECONDS]
"""
import colorsys, math, os, struct, subprocess, sys, wave

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res")
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"


def image(path, colour, label, shape="rect", size="96x96"):
    w, h = (int(v) for v in size.split("x"))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    draw = {"rect": f"rectangle 0,0 {w - 1},{h - 1}",
            "circle": f"ellipse {w // 2},{h // 2} {w // 2 - 1},{h // 2 - 1} 0,360",
            "round": f"roundrectangle 0,0 {w - 1},{h - 1} {min(w, h) // 5},{min(w, h) // 5}"}[shape]
    cmd = ["convert", "-size", size, "xc:none", "-fill", colour, "-draw", draw]
    if label:
        cmd += ["-font", FONT, "-fill", "white", "-stroke", "black", "-strokewidth", "1",
                "-gravity", "center", "-pointsize", str(max(10, min(w, h) // (2 + len(label) // 3))),
                "-annotate", "+0+0", label]
    if path.endswith(".gif"):
        cmd += ["-background", colour, "-flatten"]
    subprocess.run(cmd + [path], check=True)


def sound(path, hertz, ms=250):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    rate = 8000
    with wave.open(path, "wb") as out:
        out.setnchannels(1)
        out.setsampwidth(1)
        out.setframerate(rate)
        n = rate * ms // 1000
        out.writeframes(bytes(int(128 + 60 * math.sin(2 * math.pi * hertz * i / rate)) for i in range(n)))


def hue(n, of=75, s=0.75, v=0.8):
    r, g, b = colorsys.hsv_to_rgb((n % of) / of, s, v)
    return "#%02x%02x%02x" % (int(r * 255), int(g * 255), int(b * 255))


MUSIC = [n for n in range(1, 76) if n not in (51, 59, 60, 65, 67, 74)]
NAMED_SOUNDS = ["silent", "claps", "correct", "incorrect", "countdown", "balloon_burst",
                "unlock_next_stage", "loop", "memory_game_success", "memory_game_win",
                "phone_kids_ring", "phone_kids_hangup", "phone_kids_tone_star", "phone_kids_tone_hash"] \
    + ["exam_false_%d" % i for i in range(1, 7)] + ["phone_kids_tone%d" % i for i in range(10)]


def shared():
    d, r = os.path.join(ROOT, "drawable"), os.path.join(ROOT, "raw")
    for n in range(1, 76):
        image(f"{d}/pa_{n}.png", hue(n), str(n), "circle")
        image(f"{d}/p_{n}.png", hue(n, s=0.5), str(n), "rect", "120x120")
        image(f"{d}/psmall_{n}.png", hue(n, v=0.6), str(n), "circle", "48x48")
        image(f"{d}/t_{n}.png", hue(n, s=0.35), str(n), "round")
        image(f"{d}/g{n}.gif", hue(n, s=0.9, v=0.55), str(n), "rect")
        for i, prefix in enumerate(("s", "en", "fa", "sound")):
            sound(f"{r}/{prefix}{n}.wav", 300 + 10 * n + 100 * i)
    for n in MUSIC:
        sound(f"{r}/music{n}.wav", 200 + 8 * n, 600)
    for i, name in enumerate(NAMED_SOUNDS):
        sound(f"{r}/{name}.wav", 440 + 20 * i, 50 if name == "silent" else 250)
    image(f"{d}/icon_dialog_header.png", "#ff9800", "!", "circle", "64x64")
    image(f"{d}/placeholder.png", "#9e9e9e", "...", "rect")


if __name__ == "__main__":
    what = sys.argv[1] if len(sys.argv) > 1 else ""
    if what == "shared":
        shared()
    elif what == "image":
        image(*sys.argv[2:])
    elif what == "sound":
        sound(sys.argv[2], int(sys.argv[3]), *(int(a) for a in sys.argv[4:5]))
    else:
        sys.exit(__doc__)
