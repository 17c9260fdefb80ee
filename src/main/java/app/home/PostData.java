/*
 * Plain data holder for a post: text, image and avatar links, author and like count, plus a title,
 * two colour strings and an icon resource used for chip display.
 */
package app.home;

public class PostData {
        /**
         * String fields stay null until they are set, and nothing here checks or trims them.
         */
        private String content;
        private String imageUrl;
        private String avatarUrl;
        private String author;
        /**
         * Stays 0 until setLikeCount is called.
         */
        private int likeCount;
        private String title;
        private String backgroundColor;
        private String textColor;
        /**
         * Stays 0 until setIconRes is called, so by default a chip shows no icon.
         */
        private int iconRes;

        public String getAvatarUrl() {
                return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
        }

        public String getImageUrl() {
                return imageUrl;
        }

        public int getLikeCount() {
                return likeCount;
        }

        public String getAuthor() {
                return author;
        }

        public String getContent() {
                return content;
        }

        /**
         * The setters store values exactly as given, with no validation.
         */
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
        public void setAuthor(String author) { this.author = author; }
        public void setContent(String content) { this.content = content; }

        /**
         * Chip fields read by BadgeGridAdapter. Colours are strings that Color.parseColor accepts,
         * and an iconRes of 0 shows no icon.
         */
        public String getTitle() { return title; }
        public String getBackgroundColor() { return backgroundColor; }
        public String getTextColor() { return textColor; }
        public int getIconRes() { return iconRes; }
        public void setTitle(String title) { this.title = title; }
        public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
        public void setTextColor(String textColor) { this.textColor = textColor; }
        public void setIconRes(int iconRes) { this.iconRes = iconRes; }
    }
