#version 130
uniform sampler2D u_texture;
in vec2 v_uv;
out vec4 fragColor;

void main() {
    fragColor = texture(u_texture, v_uv) * texture(u_texture, v_uv.yx)+texture(u_texture, v_uv);
}
