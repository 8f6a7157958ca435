# Usage: python3 tools/make-test-audio.py src/test/audio
# Writes tiny tagged MP3s of silence: MPEG-2 Layer III, 8 kbit/s, 16 kHz mono (36-byte frames of 36 ms),
# with an ID3v2.3 tag (title, artist, album, year, track, genre).
import struct, sys, os

def frame(fid, text):
    data = b'\x00' + text.encode('latin-1')
    return fid.encode() + struct.pack('>I', len(data)) + b'\x00\x00' + data

def syncsafe(n):
    return bytes([(n >> 21) & 0x7f, (n >> 14) & 0x7f, (n >> 7) & 0x7f, n & 0x7f])

def mp3(path, frames, **tags):
    body = b''.join(frame(k, v) for k, v in tags.items())
    tag = b'ID3\x03\x00\x00' + syncsafe(len(body)) + body
    audio = (b'\xff\xf3\x18\xc0' + b'\x00' * 32) * frames
    with open(path, 'wb') as f:
        f.write(tag + audio)

out = sys.argv[1]
mp3(os.path.join(out, 'morning_light.mp3'), 100, TIT2='Morning Light', TPE1='Ana Sol', TALB='Daybreak', TYER='2019', TRCK='1', TCON='Pop')
mp3(os.path.join(out, 'night_drive.mp3'), 150, TIT2='Night Drive', TPE1='Ana Sol', TALB='Daybreak', TYER='2019', TRCK='2', TCON='Pop')
mp3(os.path.join(out, 'river.mp3'), 125, TIT2='River', TPE1='Bo Lund', TALB='Stones', TYER='2021', TRCK='1', TCON='Folk')
